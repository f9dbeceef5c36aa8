/*
 * Cold flow that subscribes to its source anew on each collect, routing every source value through
 * RxBusLoginEventCollector before the downstream collector.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Source flow filtered down to login result events.
 */
private class RxBusLoginEventFlow(
    private val source: Flow<@ParameterName(name = "value") Any>
) : Flow<@ParameterName(name = "value") Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(RxBusLoginEventCollector(collector = collector))
    }
}
