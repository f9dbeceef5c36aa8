/*
 * Runs the ticket-purchase action on the supplied dispatcher, or inline when the dispatcher is
 * null.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Event Handler
 */
suspend fun MenuFragment.bindEventTicketPurchaseHandler(
    dispatcher: CoroutineDispatcher?,
    event: Any
) {
    val coroutineDispatcher = dispatcher ?: return bindEventTicketPurchaseAction(event)

    // withContext suspends until the action finishes.
    withContext(coroutineDispatcher) {
        bindEventTicketPurchaseAction(event)
    }
}
