/*
 * Collector wrapper that passes only EndFirstPopupAnimation events on to the wrapped collector and
 * drops every other event without emitting it.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class EndFirstPopupAnimationFilter<T>(private val collector: FlowCollector<KWEvent>) : FlowCollector<KWEvent> {
    override suspend fun emit(value: KWEvent) {
        if (value is KWEvent.EndFirstPopupAnimation) {
            collector.emit(value)
        }
    }
}
