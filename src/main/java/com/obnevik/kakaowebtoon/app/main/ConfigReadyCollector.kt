/*
 * Wraps a downstream collector and forwards only KWEvent.ConfigReady values to it, silently
 * dropping every other emitted value.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class ConfigReadyCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is KWEvent.ConfigReady) {
            collector.emit(value)
        }
    }

}
