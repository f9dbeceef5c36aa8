/*
 * Holds the immutable screen state that the cash purchase flow emits: a UI phase, an optional
 * error, and the loaded items and purchase results. The view model merges each new state into the
 * previous one, so the payload fields can be built only when needed.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashpurchase

import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashCompleteData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashPurchaseViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase.CashRequestData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * isAutoPayInUse defaults to false and payItemId to 0. The merge always takes the newer value for
 * both, so a state built without them resets them.
 */
data class CashPurchaseViewState internal constructor(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<CashPurchaseViewData>? = null,
    val autoPayDesc: String? = null,
    val isAutoPayInUse: Boolean = false,
    internal val cashRequestData: CashRequestData? = null,
    val completeData: CashCompleteData? = null,
    val payItemId: Long = 0L,
    val timeStamp: Long = 0L
) : ViewState {

    /**
     * The values cover loading, login, purchase progress, purchase limits, failures and the end of
     * a billing mode update. uiState itself is nullable.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_NEED_LOGIN,
        UI_DATA_PURCHASE_START,
        UI_DATA_PURCHASE_COMPLETE_LOADING,
        UI_DATA_PURCHASE_COMPLETE,
        UI_DATA_PURCHASE_COMPLETE_DO_PURCHASE_TICKET,
        UI_DATA_PURCHASE_POSSESSION_LIMIT,
        UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT,
        UI_DATA_PURCHASE_EXCEED_ONE_TIME_PURCHASE_LIMIT,
        UI_DATA_PURCHASE_VERIFY_NEED,
        UI_DATA_PURCHASE_FAILURE,
        UI_DATA_PURCHASE_FAILURE_WITH_MESSAGE,
        UI_DATA_PURCHASE_FAILURE_NEED_RETRY,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_BILLING_MODE_UPDATE_DONE
    }

    /**
     * errorCode is 0 when no code is given.
     */
    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorType: String? = null,
            val errorMessage: String? = null
    )
}
