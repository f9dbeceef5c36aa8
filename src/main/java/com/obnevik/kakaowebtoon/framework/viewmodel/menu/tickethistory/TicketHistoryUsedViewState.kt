/*
 * Holds one immutable snapshot of the used-ticket history screen: a UiState tag, optional error
 * details, the row list, its metadata and a clicked content item, with only timeStamp non-null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedMeta
import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Data-class equality covers all six properties, so two states that differ only in timeStamp
 * compare unequal; every property except uiState has a default.
 */
data class TicketHistoryUsedViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<TicketHistoryUsedViewData>? = null,
    val meta: TicketHistoryUsedMeta? = null,
    val clickedData: TicketHistoryUsedContentViewData? = null,
    val timeStamp: Long = 0L
) : ViewState {

    /**
     * errorCode falls back to 0 when omitted, while errorMessage must always be supplied.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_EMPTY_CONTENT,
        UI_DATA_LOAD_FAILURE,
        UI_NEED_LOGIN,
        UI_DATA_HOME_START,
        UI_DATA_HOME_START_NO_ADULT,
        UI_DATA_HOME_START_NEED_VERIFY_ADULT
    }
}
