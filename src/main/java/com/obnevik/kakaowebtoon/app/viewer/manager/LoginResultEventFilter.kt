package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only LoginResultEvent values. Every other value, including null, is dropped without
 * reaching the wrapped collector.
 */
internal class LoginResultEventFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * Receives event from upstream and emits LoginResultEvent based on whether it corresponds to LoginResultEvent.
     * If so, forwards the event to the downstream collector.
     */
    override suspend fun emit(value: T) {
        (value as? KWEvent.LoginResultEvent)?.let { collector.emit(it as T) }
    }
}
