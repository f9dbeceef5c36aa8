/*
 * Callback through which added-ticket rows report a tap along with their data.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.add.TicketHistoryAddViewData

interface TicketHistoryAddClickHolder {
    fun onContentClick(data: TicketHistoryAddViewData)
}
