/*
 * Runs ticket-purchase result handling for one event, inline when the dispatcher is null,
 * otherwise on the given dispatcher; the call suspends until the handler returns.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal suspend fun ViewerManagerFragment.handleTicketPurchaseEvent(
    event: KWEvent.TicketPurchaseResultEvent,
    dispatcher: CoroutineDispatcher?
) {
    if (dispatcher == null) {
        handleTicketPurchaseResult(event)
    } else {
        withContext(dispatcher) {
            handleTicketPurchaseResult(event)
        }
    }
}
