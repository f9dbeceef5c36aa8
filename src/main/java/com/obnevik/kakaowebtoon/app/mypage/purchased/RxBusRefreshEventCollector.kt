/*
 * Wraps a downstream collector, forwarding only values that pass an as? cast to
 * MyPurchasedRefresh; anything else is dropped without error.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only purchased-list refresh events.
 */
internal class RxBusRefreshEventCollector<T>(
    private val collector: FlowCollector<@ParameterName(name = "value") Any>
) : FlowCollector<@ParameterName(name = "value") T>{
    override suspend fun emit(value: T) {
        (value as? KWEvent.MyPurchasedRefresh)?.let {
            collector.emit(value)
        }
    }
}
