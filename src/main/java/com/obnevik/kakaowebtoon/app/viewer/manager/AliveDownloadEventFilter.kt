/*
 * Wraps a downstream collector and forwards only KWEvent.AliveDownloadEvent values, dropping
 * everything else the upstream emits without error.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class AliveDownloadEventFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.AliveDownloadEvent) {
            collector.emit(value as T)
        }
    }
}
