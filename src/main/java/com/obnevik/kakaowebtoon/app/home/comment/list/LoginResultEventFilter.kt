/*
 * Forwards to the wrapped collector only values that are KWEvent.LoginResultEvent instances, so
 * null and any other value are dropped.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.LoginResultEvent)
            collector.emit(value)
    }

}
