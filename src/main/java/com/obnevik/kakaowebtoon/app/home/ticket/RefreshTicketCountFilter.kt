/*
 * Forwards only KWEvent.RefreshTicketCountEvent values to the wrapped collector and drops all
 * others; RefreshTicketCountFlow builds one per collect.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class RefreshTicketCountFilter<T>(
    private val collector: FlowCollector<T>
):FlowCollector<T> {

    override suspend fun emit(value: T) {
        if(value is KWEvent.RefreshTicketCountEvent){
            collector.emit(value)
        }
    }
}
