/*
 * Reloads ticket data after a successful purchase for this fragment's own content, unless the
 * purchase came from the home download entry; failed purchases change nothing.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.constants.TicketPurchaseResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType
import com.obnevik.kakaowebtoon.framework.viewmodel.home.ticket.HomeTicketIntent

internal fun HomeTicketFragment.handlePurchaseResult(event: KWEvent.TicketPurchaseResultEvent) {
    when (event.ticketPurchaseResultEvent) {
        TicketPurchaseResultEventType.TICKET_PURCHASE_SUCCESS -> {
            // So a success for another contentId, or any with enterType HOME_DOWNLOAD, sends no
            // intent.
            if (event.contentId == contentId && event.enterType != EnterType.HOME_DOWNLOAD) {
                vm.sendIntent(HomeTicketIntent.LoadData(contentId))
            }
        }
        TicketPurchaseResultEventType.TICKET_PURCHASE_FAIL -> Unit
    }
}
