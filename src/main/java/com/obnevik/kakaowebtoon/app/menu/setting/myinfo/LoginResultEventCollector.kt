/*
 * Filters a flow of untyped events: only KWEvent.LoginResultEvent values reach the wrapped
 * collector, and every other value is dropped silently.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (value) {
            is KWEvent.LoginResultEvent -> collector.emit(value)
            else -> {
                //do nothing
            }
        }
    }
}
