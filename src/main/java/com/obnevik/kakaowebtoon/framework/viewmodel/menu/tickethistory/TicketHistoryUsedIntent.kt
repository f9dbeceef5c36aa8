/*
 * Intents the ticket-used history screen sends to its view model: load the first or next page of
 * the list, or open a clicked entry.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class TicketHistoryUsedIntent: ViewIntent {

    /**
     * The defaults give a forced first-page load. When isMoreLoad is true, the view model drops
     * forceLoad.
     */
    data class LoadData(val forceLoad: Boolean = true, val isMoreLoad: Boolean = false) :
        TicketHistoryUsedIntent()


    //项目点击
    data class HomeStart(val clickData: TicketHistoryUsedContentViewData): TicketHistoryUsedIntent()
}
