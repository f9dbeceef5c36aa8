/*
 * Forwards to the wrapped collector only values that are KWEvent.ViewerScrapEvent, and drops every
 * other value without emitting it.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class ViewerScrapEventCollector<T>(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.ViewerScrapEvent) {
            collector.emit(value)
        }
    }
}
