/*
 * Collector wrapper that passes only TickerCloseEvent values on to the wrapped collector and drops
 * all other values, null included.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class TickerCloseFilter(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.TickerCloseEvent) {
            collector.emit(value)
        }
    }
}
