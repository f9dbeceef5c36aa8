/*
 * Filters an upstream flow so that collectors receive only ListAddAnimationEnd events, dropping
 * every other value.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RxBusEventFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Matching values pass through in upstream order, one emit per upstream value.
                if (value is KWEvent.ListAddAnimationEnd) {
                    collector.emit(value)
                }
            }
        })
    }
}
