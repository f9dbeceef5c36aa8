/*
 * Reacts to a ticket purchase result event. Only a TICKET_PURCHASE_SUCCESS result sets the
 * fragment's isRxEventLoad flag and sends its view model a LoadData intent for the fragment's
 * contentId. handle runs that on the given dispatcher, or in the caller's context when the
 * dispatcher is null.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import com.obnevik.kakaowebtoon.framework.constants.TicketPurchaseResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketChargeHistoryIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class TicketPurchaseResultHandler(dispatcher: CoroutineDispatcher?, fragment: HomeTicketChargeHistoryFragment) {

    private val dispatcher = dispatcher
    private val fragment = fragment

    suspend fun handle(event: KWEvent.TicketPurchaseResultEvent) {
        if (dispatcher == null) {
            onTicketPurchaseResult(event)
        } else {
            withContext(dispatcher) {
                onTicketPurchaseResult(event)
            }
        }
    }

    private fun onTicketPurchaseResult(event: KWEvent.TicketPurchaseResultEvent) {
        // Any other result type is ignored, so the history is not reloaded.
        if (event.ticketPurchaseResultEvent == TicketPurchaseResultEventType.TICKET_PURCHASE_SUCCESS) {
            fragment.isRxEventLoad = true
            fragment.vm.sendIntent(HomeTicketChargeHistoryIntent.LoadData(true, contentId = fragment.contentId))
        }
    }
}
