/*
 * Narrows an untyped event flow to login-result events. Collecting this flow collects the upstream
 * and forwards only the values that are KWEvent.LoginResultEvent, in upstream order.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventFlow(private val upstream: Flow<Any>) : Flow<KWEvent.LoginResultEvent> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<KWEvent.LoginResultEvent>) {
        upstream.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Any other value is dropped without an error.
                if (value is KWEvent.LoginResultEvent)
                    collector.emit(value)
            }
        })
    }
}
