/*
 * Wraps a downstream collector and passes each upstream value through an as? cast, so any other
 * value is dropped without error.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only login result events.
 */
internal class RxBusLoginEventCollector<T>(
    private val collector: FlowCollector<@ParameterName(name = "value") Any>
) : FlowCollector<@ParameterName(name = "value") T>{
    override suspend fun emit(value: T) {
        (value as? KWEvent.LoginResultEvent)?.let {
            // Forwards the original value, suspending until the downstream collector has handled
            // it.
            collector.emit(value)
        }
    }
}
