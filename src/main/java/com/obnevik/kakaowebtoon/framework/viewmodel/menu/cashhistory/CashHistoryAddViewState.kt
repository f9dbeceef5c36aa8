/*
 * Immutable screen state for the cash-add history view. It holds a nullable UI phase, optional
 * error details, the current cash request and the rows to display, and its phases include pending
 * checks alongside the load phases.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.cashhistory

import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashRequestData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashhistory.add.CashHistoryAddViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class CashHistoryAddViewState (
    val uiState:UiState?,
    val errorInfo:ErrorInfo?                       = null,
    val cashRequestData: CashRequestData?          = null,
    val data:List<CashHistoryAddViewData>?         = null,
):ViewState {
    enum class UiState{
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_CHECK_PENDING_START,
        UI_CHECK_PENDING      ,
        UI_CHECK_PENDING_END  ,
        UI_NEED_LOGIN         ,
        UI_DATA_TOGGLE_DESCRIPTION
    }
    /**
     * errorCode defaults to 0, so an error can be built from its message alone.
     */
    data class ErrorInfo(
        val errorCode:Int    = 0,
        val errorMessage:String
    )
}
