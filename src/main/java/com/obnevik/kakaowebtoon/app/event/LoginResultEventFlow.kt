/*
 * Filters an untyped event flow down to login-result events, passing each one on unchanged and
 * dropping every other event type.
 */
package com.obnevik.kakaowebtoon.app.event

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventFlow(private val source: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call collects the source anew, so the filter holds no state between
        // collectors.
        source.collect { event ->
            if (event is KWEvent.LoginResultEvent) {
                collector.emit(event)
            }
        }
    }
}
