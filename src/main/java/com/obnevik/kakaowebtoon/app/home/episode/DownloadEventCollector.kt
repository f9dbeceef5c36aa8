/*
 * Forwards to the wrapped collector only values that are episode download events; every other
 * emitted value is dropped.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class DownloadEventCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.EpisodeDownloadEvent) {
            collector.emit(value)
        }
    }
}
