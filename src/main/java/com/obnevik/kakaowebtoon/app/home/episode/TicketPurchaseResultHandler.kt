/*
 * Reacts to a ticket purchase result by reloading the fragment's episode list in sort mode, only
 * on success for this fragment's content when not entered through home download.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.constants.TicketPurchaseResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeIntent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.EnterType

class TicketPurchaseResultHandler(
    private val event: Any,
    private val fragment: HomeEpisodeFragment
) {
    fun handle() {
        // The unchecked cast throws ClassCastException for any other event type, so only
        // TicketPurchaseResultEvent values may be passed.
        val purchase = event as KWEvent.TicketPurchaseResultEvent
        when (purchase.ticketPurchaseResultEvent) {
            TicketPurchaseResultEventType.TICKET_PURCHASE_SUCCESS -> {
                // Both checks must hold: a success for a different content id, or one whose
                // enterType is HOME_DOWNLOAD, sends no intent.
                if (purchase.contentId == fragment.contentId && purchase.enterType != EnterType.HOME_DOWNLOAD) {
                    fragment.vm.sendIntent(HomeEpisodeIntent.LoadEpisodeListDataForSort(true, fragment.contentId))
                }
            }
            // A failed purchase triggers no reload.
            TicketPurchaseResultEventType.TICKET_PURCHASE_FAIL -> { }
        }
    }
}
