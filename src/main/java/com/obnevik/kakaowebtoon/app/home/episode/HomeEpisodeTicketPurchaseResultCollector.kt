/*
 * Filters a stream of untyped values, passing only ticket-purchase-result events to the wrapped
 * collector and silently dropping everything else, including null.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeTicketPurchaseResultCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.TicketPurchaseResultEvent) {
            collector.emit(value)
        }
    }
}
