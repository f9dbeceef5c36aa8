/*
 * Collector wrapper that checks each emitted value and passes only gift ticket receive events to
 * the wrapped collector.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only gift ticket receive events downstream.
 */
internal class GiftTicketReceiveCollector<T> (private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any other value, null included, fails this type check and is silently dropped.
        if (value is KWEvent.GiftTicketReceiveEvent) {
            collector.emit(value)
        }
    }
}
