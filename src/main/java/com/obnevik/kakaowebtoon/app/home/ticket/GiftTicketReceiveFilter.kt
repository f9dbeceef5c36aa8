/*
 * Wraps a downstream collector and forwards only KWEvent.GiftTicketReceiveEvent values to it,
 * silently dropping every other emitted value.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class GiftTicketReceiveFilter<T>(
    private val collector: FlowCollector<T>
):FlowCollector<T> {
    override suspend fun emit(value: T) {
        if(value is KWEvent.GiftTicketReceiveEvent){
            collector.emit(value)
        }
    }
}
