/*
 * Forwards to the wrapped collector only values that are KWEvent.EpisodeDownloadEvent, and drops
 * every other emitted value without emitting it.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class ViewerEpisodeDownloadEventCollector<T>(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.EpisodeDownloadEvent) {
            collector.emit(value)
        }
    }
}
