/*
 * A flow that narrows its upstream to HomeDataLoad events by collecting it through
 * HomeDataLoadCollector.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeDataLoadFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(HomeDataLoadCollector(collector))
    }
}
