/*
 * Passes on only login-result events from an upstream flow to the wrapped collector, dropping all
 * other values, nulls included.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventFilter<T>(val collector: FlowCollector<T?>) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        if (value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        }
    }
}
