/*
 * Passes only KWEvent.ShowMainRecommendNoAnim values on to the wrapped collector and silently
 * drops every other value.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class MainRecommendEventCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.ShowMainRecommendNoAnim) {
            collector.emit(value)
        }
    }
}
