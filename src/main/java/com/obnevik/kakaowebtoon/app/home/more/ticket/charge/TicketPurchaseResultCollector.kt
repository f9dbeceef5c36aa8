/*
 * Filters an untyped event stream. Each value that is a TicketPurchaseResultEvent is passed on to
 * the wrapped collector, and any other value is dropped.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi internal class TicketPurchaseResultCollector<T>(
    @JvmField val collector: FlowCollector<T>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is KWEvent.TicketPurchaseResultEvent) {
            return
        }
        collector.emit(value as T)
    }
}
