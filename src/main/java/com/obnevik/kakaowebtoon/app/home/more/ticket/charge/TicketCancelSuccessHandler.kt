/*
 * Reacts to a ticket-cancel success event by setting the fragment's isRxEventLoad flag and asking
 * its view model to reload charge history for the fragment's contentId. handle picks the coroutine
 * context first, then runs onTicketCancelSuccess.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import androidx.lifecycle.coroutineScope

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.home.more.ticket.HomeTicketChargeHistoryIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TicketCancelSuccessHandler(dispatcher: CoroutineDispatcher?, fragment: HomeTicketChargeHistoryFragment) {

    private val dispatcher = dispatcher
    private val fragment = fragment

    suspend fun handle(event: KWEvent.TicketCancelSuccessEvent) {
        // A null dispatcher means the work runs in the caller's own context, with no switch.
        if (dispatcher == null) {
            onTicketCancelSuccess(event)
        } else {
            withContext(dispatcher) {
                onTicketCancelSuccess(event)
            }
        }
    }

    private fun onTicketCancelSuccess(event: KWEvent.TicketCancelSuccessEvent) {
        fragment.isRxEventLoad = true
        fragment.vm.sendIntent(HomeTicketChargeHistoryIntent.LoadData(true, contentId = fragment.contentId))

        fragment.lifecycle?.coroutineScope?.launch(CoroutineExceptionHandler { coroutineContext, throwable ->

        }) {
        }
    }
}
