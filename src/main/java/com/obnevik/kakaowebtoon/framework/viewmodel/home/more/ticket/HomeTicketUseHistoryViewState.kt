/*
 * Screen state for the ticket use history list: a nullable UI phase, an optional error, and an
 * optional list of rows.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.more.use.HomeTicketUseHistoryViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class HomeTicketUseHistoryViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<HomeTicketUseHistoryViewData>? = null
) : ViewState {

    /**
     * This screen has three phases, while the charge history state also has empty and unchanged
     * phases.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE
    }

    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)
}
