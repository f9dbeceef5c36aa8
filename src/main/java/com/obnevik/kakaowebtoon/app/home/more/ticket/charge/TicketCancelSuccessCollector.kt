/*
 * Filters an untyped event stream. Each emitted value that is a TicketCancelSuccessEvent is passed
 * on to the wrapped collector, and any other value is dropped.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi internal class TicketCancelSuccessCollector<T>(
    @JvmField val collector: FlowCollector<T>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value !is KWEvent.TicketCancelSuccessEvent) {
            return
        }
        collector.emit(value as T)
    }
}
