/*
 * Collector wrapper that forwards only login result events to the wrapped collector and drops
 * every other value, null included.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultCollector<T> (private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        }
    }
}
