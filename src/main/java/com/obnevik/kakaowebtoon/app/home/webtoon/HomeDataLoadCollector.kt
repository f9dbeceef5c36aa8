/*
 * Wraps a downstream collector and forwards only HomeDataLoad events to it, silently dropping
 * every other value.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class HomeDataLoadCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.HomeDataLoad) {
            collector.emit(value)
        }
    }
}
