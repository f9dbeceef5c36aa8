/*
 * Screen state for the ticket charge history list: a nullable UI phase, plus an optional error and
 * an optional list of rows, both defaulting to null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.chrage.HomeTicketChargeHistoryViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class HomeTicketChargeHistoryViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<HomeTicketChargeHistoryViewData>? = null
) : ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_NO_CHANGED,
        UI_DATA_EMPTY
    }

    /**
     * errorCode defaults to 0 when only a message is given.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)
}
