/*
 * Holds one immutable snapshot of the ticket screen: a UiState saying what happened, plus the
 * optional content id, error, ticket list, count and receive result.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket

import com.obnevik.kakaowebtoon.framework.repository.home.ticket.HomeTicketViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * uiState has no default and must always be passed. ticketCount is nullable but defaults to 0.
 */
data class HomeTicketViewState(
    val uiState: UiState?,
    val contentId: String? = null,
    val errorInfo: ErrorInfo? = null,
    val ticketInfo: List<HomeTicketViewData>? = null,
    val ticketCount: Int? = 0,
    val receiveTicketInfo: HomeTicketViewData.ReceiveTicketInfo? = null
) : ViewState {

    /**
     * Covers load outcomes, navigation signals (login, purchase, history) and the ticket receive
     * result.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_NEED_LOGIN,
        UI_GO_TICKET_PURCHASE,
        UI_GO_TICKET_HISTORY,
        UI_TICKET_RECEIVED,
        UI_TICKET_RECEIVE_FAILURE,
    }

    /**
     * errorMessage has no default, so it must be given, even as null.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String?
    )

}
