package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

// Handles the event in place, or on the given dispatcher when one is set.
internal suspend fun HomeTicketFragment.receivePurchaseResult(
    dispatcher: CoroutineDispatcher?,
    event: KWEvent.TicketPurchaseResultEvent
) {
    if (dispatcher == null) {
        handlePurchaseResult(event)
    } else {
        // withContext suspends until the handler returns, so the caller resumes only after it has
        // run.
        withContext(dispatcher) {
            handlePurchaseResult(event)
        }
    }
}
