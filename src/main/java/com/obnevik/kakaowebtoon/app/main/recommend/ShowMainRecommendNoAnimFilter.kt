/*
 * Collector wrapper that forwards only ShowMainRecommendNoAnim events to the wrapped collector and
 * silently drops every other value, including null.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class ShowMainRecommendNoAnimFilter(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.ShowMainRecommendNoAnim) {
            collector.emit(value)
        }
    }
}
