/*
 * Filters an upstream flow to ShowMainRecommendNoAnim events by collecting it through a
 * ShowMainRecommendNoAnimCollector.
 */
package com.obnevik.kakaowebtoon.app.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowMainRecommendNoAnimFlow(private val flow: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(ShowMainRecommendNoAnimCollector(collector))
    }
}
