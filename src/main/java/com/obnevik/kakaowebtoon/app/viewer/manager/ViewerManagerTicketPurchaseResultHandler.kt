/*
 * Reacts to a ticket purchase result: success reloads the purchased episode with a post-purchase
 * pass action and the mapped ticket type, while failure dismisses loading and may finish the
 * activity.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.constants.TicketPurchaseResultEventType
import com.obnevik.kakaowebtoon.framework.constants.ViewerTicketType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.pass.PassAction

internal fun ViewerManagerFragment.handleTicketPurchaseResult(event: KWEvent.TicketPurchaseResultEvent) {
    when (event.ticketPurchaseResultEvent) {
        TicketPurchaseResultEventType.TICKET_PURCHASE_SUCCESS -> {
            // Episode id "0" skips the reload; any other id must be numeric, since toLong throws
            // otherwise, e.g. "42" becomes 42L.
            if (event.episodeId != "0") {
                val episodeId = event.episodeId.toLong()
                val passAction = PassAction.ViewerAfterTicketPurchase()
                // Ticket types other than RENTAL or POSSESSION map to null instead of failing.
                val type =
                    when (event.ticketType) {
                        "RENTAL" -> ViewerTicketType.RENTAL
                        "POSSESSION" -> ViewerTicketType.POSSESSION
                        else -> null
                    }
                loadDataForReserved(
                    episodeId,
                    passAction,
                    type,
                    true
                )
            }
        }

        TicketPurchaseResultEventType.TICKET_PURCHASE_FAIL -> {
            dismissLoadingViewAndActivityFinishIfNeed()
        }
    }
}
