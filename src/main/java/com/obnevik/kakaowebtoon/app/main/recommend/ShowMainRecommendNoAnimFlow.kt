/*
 * Flow view that, on each collect, wraps the collector in ShowMainRecommendNoAnimFilter so only
 * ShowMainRecommendNoAnim events reach it.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShowMainRecommendNoAnimFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(ShowMainRecommendNoAnimFilter(collector))
    }
}
