/*
 * Passes only RefreshTicketCountEvent values on to the wrapped collector and drops everything
 * else, nulls included.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class RefreshTicketCountFilter ( private val collector : FlowCollector<Any>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.RefreshTicketCountEvent) {
            collector.emit(value)
        }
    }
}
