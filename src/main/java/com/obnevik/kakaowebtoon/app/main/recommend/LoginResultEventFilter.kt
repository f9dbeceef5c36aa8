/*
 * Collector wrapper that forwards only LoginResultEvent values to the wrapped collector and drops
 * all other events.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventFilter<T>(private val collector: FlowCollector<KWEvent>) : FlowCollector<KWEvent> {
    override suspend fun emit(value: KWEvent) {
        if (value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        }
    }
}
