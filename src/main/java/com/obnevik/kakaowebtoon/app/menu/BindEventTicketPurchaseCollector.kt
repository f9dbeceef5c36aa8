/*
 * Forwards only ticket-purchase result events to the wrapped collector and drops every other
 * value; BindEventTicketPurchaseFlow wraps each downstream collector with it.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class BindEventTicketPurchaseCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // KWEvent.TicketPurchaseResultEvent 필터
        if (value is KWEvent.TicketPurchaseResultEvent) {
            collector.emit(value)
        }
    }
}
