/*
 * Holds an immutable snapshot of the payment screen: a UiNotification naming the event to react
 * to, plus optional error text, loaded data and a cash price, starting from idle().
 */
package net.daum.android.webtoon.framework.viewmodel.payment

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.payment.PaymentViewData

/**
 * cashPrice is nullable yet defaults to 0, so idle() yields 0 rather than null.
 */
data class PaymentViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val viewData: PaymentViewData? = null,
    val cashPrice: Int? = 0
) : MviViewState {
    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_LOADED,
        UI_NEED_LOGIN,
        UI_NEED_REAL_NAME,
        UI_NEED_PAY_AGREEMENT,
        UI_SHOW_CHARGE_CASH_PAGE,
        UI_USED_CHARGE_CASH,
        UI_USED_GIFT_CASH,
        UI_GIFT_CASH_USE_FAILURE,
        UI_CHARGE_CASH_USE_FAILURE,

    }

    /**
     * errorCode defaults to 0 and stays 0 in states built by PaymentViewModel, which fills only
     * errorMessage.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    companion object {
        fun idle(): PaymentViewState {
            return PaymentViewState(UiNotification.UI_INIT)
        }
    }
}
