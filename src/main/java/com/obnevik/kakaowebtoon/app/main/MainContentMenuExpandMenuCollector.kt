/*
 * Passes only KWEvent.MainContentMenuExpandMenu values on to the wrapped collector; any other
 * emitted value is dropped without being forwarded.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class MainContentMenuExpandMenuCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is KWEvent.MainContentMenuExpandMenu) {
            collector.emit(value)
        }
    }
}
