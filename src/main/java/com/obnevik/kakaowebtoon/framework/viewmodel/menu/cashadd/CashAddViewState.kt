/*
 * Holds one immutable snapshot of the cash add screen. The nullable UiState names what the screen
 * should show, while the other fields carry the loaded item list, auto-pay text, purchase request
 * and completion data, and any error. Every field except uiState has a default of null, false or
 * zero, so a producer sets only the fields its state needs.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashadd

import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashAddViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashCompleteData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashRequestData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class CashAddViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<CashAddViewData>? = null,
    val autoPayDesc: String? = null,
    val isAutoPayInUse: Boolean = false,
    val cashRequestData: CashRequestData? = null,
    val completeData: CashCompleteData? = null,
    val payItemId: Long = 0,
    val timeStamp: Long = 0
 ): ViewState {
    /**
     * errorCode defaults to 0 and both strings default to null, so an ErrorInfo built with no
     * arguments carries no detail.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String? = null
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_NEED_LOGIN,
        UI_CHECK_PENDING,
        UI_CHECK_PENDING_END,
        UI_DATA_PURCHASE_START,
        UI_DATA_PURCHASE_NO_ITEM,
        UI_DATA_PURCHASE_COMPLETE_LOADING,
        UI_DATA_PURCHASE_COMPLETE,
        UI_DATA_PURCHASE_COMPLETE_DO_PURCHASE_TICKET,
        UI_DATA_PURCHASE_POSSESSION_LIMIT,
        UI_DATA_PURCHASE_MONTHLY_PAY_LIMIT,
        UI_DATA_PURCHASE_EXCEED_ONE_TIME_PURCHASE_LIMIT,
        UI_DATA_PURCHASE_VERIFY_NEED,
        UI_DATA_PURCHASE_FAILURE,
        UI_DATA_PURCHASE_FAILURE_NEED_RETRY,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_BILLING_MODE_UPDATE_DONE,
    }
}
