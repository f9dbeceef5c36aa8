/*
 * Filtering collector: it forwards only KWEvent.LoginResultEvent values to the wrapped collector
 * and silently drops every other value.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventCollector<T> constructor(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if(value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        }
    }
}
