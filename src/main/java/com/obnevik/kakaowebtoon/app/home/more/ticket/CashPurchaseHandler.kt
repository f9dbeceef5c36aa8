/*
 * Reacts to a cash purchase event by sending the fragment's vm a LoadData intent with true and the
 * fragment's contentId.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.TicketPurchaseIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class CashPurchaseHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: TicketPurchaseFragment
) {
    /**
     * With a null dispatcher the work runs in the caller's context; otherwise withContext switches
     * to that dispatcher and suspends until done.
     */
    suspend fun handle(value: Any?) =
        dispatcher?.let {
            withContext(it) {
                onCashPurchase(value)
            }
        } ?: onCashPurchase(value)

    private fun onCashPurchase(value: Any?) {
        // This cast throws for any value that is not a CashPurchase, so callers must pass only
        // such events, as CashPurchaseFlow does.
        val cashPurchase = value as KWEvent.CashPurchase
        fragment.vm.sendIntent(
            TicketPurchaseIntent.LoadData(
                true,
                fragment.contentId
            )
        )
    }

}
