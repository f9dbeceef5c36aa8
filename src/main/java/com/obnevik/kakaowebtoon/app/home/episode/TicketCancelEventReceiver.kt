/*
 * Runs TicketCancelEventHandler for one event, either in the caller's context or on the given
 * dispatcher.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 콘텐츠홈 - 티켓 취소에 따른 이벤트 처리
 */
internal class TicketCancelEventReceiver(val fragment: HomeEpisodeFragment, val event: Any, val dispatcher: CoroutineDispatcher?) {

    suspend fun receive() {
        // With a null dispatcher the handler runs on the caller's dispatcher. Otherwise receive
        // suspends until the handler finishes there.
        if (dispatcher == null){
            TicketCancelEventHandler(fragment, event).handle()
        } else {
            withContext(dispatcher) {
                TicketCancelEventHandler(fragment, event).handle()
            }
        }
    }
}
