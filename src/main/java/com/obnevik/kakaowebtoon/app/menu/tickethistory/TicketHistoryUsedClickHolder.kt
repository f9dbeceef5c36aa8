/*
 * Callback through which used-ticket rows report a tap along with their data.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory

import com.obnevik.kakaowebtoon.framework.repository.menu.tickethistory.used.TicketHistoryUsedViewData

interface TicketHistoryUsedClickHolder {
    fun onContentClick(data: TicketHistoryUsedViewData)
}
