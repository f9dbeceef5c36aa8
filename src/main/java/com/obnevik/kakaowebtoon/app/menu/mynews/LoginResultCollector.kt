package com.obnevik.kakaowebtoon.app.menu.mynews

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

// Passes on only login result events to the downstream collector.
class LoginResultCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    /**
     * Values of any other type are dropped here and never reach the downstream collector.
     */
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        }
    }
}
