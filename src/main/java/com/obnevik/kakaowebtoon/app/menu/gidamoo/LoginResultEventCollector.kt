/*
 * Filters an untyped flow, forwarding only KWEvent.LoginResultEvent values to the downstream
 * collector and silently dropping all others.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.LoginResultEvent) {
            // The cast to T is unchecked, and emit suspends until downstream finishes.
            downstream.emit(value as T)
        }
    }
}
