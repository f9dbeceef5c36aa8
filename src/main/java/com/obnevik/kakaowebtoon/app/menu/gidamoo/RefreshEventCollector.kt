/*
 * Filters an untyped flow, forwarding only KWEvent.RefreshMenuGidamooNews values to the downstream
 * collector and dropping everything else.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if ( value is KWEvent.RefreshMenuGidamooNews) {
            // The cast to T is unchecked, and emit suspends until downstream finishes.
            downstream.emit(value as T)
        }
    }
}
