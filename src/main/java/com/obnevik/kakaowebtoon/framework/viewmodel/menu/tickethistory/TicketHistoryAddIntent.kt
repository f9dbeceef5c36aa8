/*
 * Intents the ticket-added history screen sends to its view model: load the first or next page of
 * the list, or open a clicked entry.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddContentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class TicketHistoryAddIntent: ViewIntent {

    /**
     * With its defaults, LoadData() asks for a forced first-page load. When isMoreLoad is true,
     * the view model ignores forceLoad.
     */
    data class LoadData(val forceLoad: Boolean = true, val isMoreLoad: Boolean = false) :
        TicketHistoryAddIntent()


    //项目点击
    data class HomeStart(val clickData: TicketHistoryAddContentViewData): TicketHistoryAddIntent()
}
