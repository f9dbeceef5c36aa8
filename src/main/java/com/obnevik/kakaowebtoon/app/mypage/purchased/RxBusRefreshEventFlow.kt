/*
 * Cold flow that re-collects its source on every collect call, passing each source value through
 * RxBusRefreshEventCollector so downstream sees only refresh events.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Source flow filtered down to purchased-list refresh events.
 */
internal class RxBusRefreshEventFlow(
    private val source: Flow<@ParameterName(name = "value") Any>
) : Flow<@ParameterName(name = "value") Any> {
    override suspend fun collect(collector: FlowCollector<@ParameterName(name = "value") Any>) {
        source.collect(RxBusRefreshEventCollector(collector = collector))
    }
}
