/*
 * Runs RefreshTicketCountAction for an event, switching to the given dispatcher if one is set.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RefreshTicketCountReceiver ( private val dispatcher: CoroutineDispatcher?=null,private val fragment: HomeWebtoonFragment) {
    suspend operator fun invoke(event : Any) {
        if (dispatcher == null) {
            RefreshTicketCountAction(event,fragment).handle()
        }  else {
            // withContext suspends the caller until the action finishes on the dispatcher.
            withContext(dispatcher) {
                RefreshTicketCountAction(event,fragment).handle()
            }
        }
    }
}
