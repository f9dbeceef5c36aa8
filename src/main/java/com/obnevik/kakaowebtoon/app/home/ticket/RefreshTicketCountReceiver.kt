/*
 * Runs RefreshTicketCountAction for one event, either in the caller's coroutine context or
 * switched onto the given dispatcher, suspending until handle returns.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RefreshTicketCountReceiver(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeTicketFragment
) {

    suspend operator fun invoke(event: Any) {
        // A null dispatcher means the action runs directly in the current context with no thread
        // switch.
        if (dispatcher == null) {
            RefreshTicketCountAction(event, fragment).handle()
        } else {
            withContext(dispatcher) {
                RefreshTicketCountAction(event, fragment).handle()
            }
        }
    }

}
