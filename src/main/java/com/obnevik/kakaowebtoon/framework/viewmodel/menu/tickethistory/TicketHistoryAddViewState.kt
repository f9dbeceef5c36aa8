/*
 * Immutable state that the ticket-added history screen renders: a UI phase, an optional error,
 * list data, meta and the last clicked entry. View models build each new state by copying the
 * previous one, and a null data or clickedData there means the old value is kept.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * uiState has no default, so every state must name its phase, although null is accepted.
 */
data class TicketHistoryAddViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<TicketHistoryAddViewData>? = null,
    val meta: TicketHistoryAddMeta? = null,
    val clickedData: TicketHistoryAddContentViewData? = null
) : ViewState{
    /**
     * errorCode defaults to 0 when only a message is known.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

    /**
     * Phases a state can report. scanData always replaces the phase with the latest one.
     */
    enum class UiState {
                        UI_DATA_LOADING ,
                        UI_DATA_CHANGED ,
                        UI_DATA_EMPTY_CONTENT,
                        UI_DATA_LOAD_FAILURE,
                        UI_NEED_LOGIN,
                        UI_DATA_HOME_START,
                        UI_DATA_HOME_START_NO_ADULT,
                        UI_DATA_HOME_START_NEED_VERIFY_ADULT,
                        }
}
