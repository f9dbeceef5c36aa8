/*
 * Narrows an untyped event flow to favorites-refresh events. Collecting this flow collects the
 * upstream and forwards only the values that are KWEvent.MyFavoriteRefresh, in upstream order.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MyFavoriteRefreshFlow(private val upstream: Flow<Any>) : Flow<KWEvent.MyFavoriteRefresh> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<KWEvent.MyFavoriteRefresh>) {
        upstream.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Any other value is dropped without an error.
                if (value is KWEvent.MyFavoriteRefresh)
                    collector.emit(value)
            }
        })
    }
}
