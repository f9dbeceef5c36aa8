package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Inlined collector that filters LoginResultEvent and forwards only those to downstream
 */
class LoginResultEventCollector<T>(
    private val collector: FlowCollector<KWEvent.LoginResultEvent>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any other value is dropped without error, so the downstream collector only ever sees
        // login results.
        if (value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        }
    }
}
