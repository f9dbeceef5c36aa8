/*
 * Passes only LoginResultEvent values on to the wrapped collector, so the downstream collector
 * sees a typed stream; other values and null are dropped.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.event.KWEvent.LoginResultEvent

import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventCollector(private val collector: FlowCollector<LoginResultEvent>) :
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is LoginResultEvent) {
            collector.emit(value)
        }
    }
}
