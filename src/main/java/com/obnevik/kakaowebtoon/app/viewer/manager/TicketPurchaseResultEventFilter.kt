/*
 * Used by TicketPurchaseResultEventFlow to wrap a downstream collector during collection of an
 * upstream flow.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only ticket purchase result events.
internal class TicketPurchaseResultEventFilter<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A runtime type check; other values are dropped silently, and a matching value is
        // forwarded unchanged as T.
        if (value is KWEvent.TicketPurchaseResultEvent) {
            collector.emit(value)
        }
    }
}
