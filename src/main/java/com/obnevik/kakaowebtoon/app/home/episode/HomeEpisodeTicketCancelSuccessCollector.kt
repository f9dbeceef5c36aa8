/*
 * Filters a stream of untyped values, passing only ticket-cancel-success events to the wrapped
 * collector and silently dropping everything else, including null.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeTicketCancelSuccessCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.TicketCancelSuccessEvent) {
            collector.emit(value)
        }
    }
}
