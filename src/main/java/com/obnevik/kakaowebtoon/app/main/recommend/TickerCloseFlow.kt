/*
 * Flow view that wraps each collector in TickerCloseFilter, so collecting yields only
 * TickerCloseEvent values from the source flow.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TickerCloseFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(TickerCloseFilter(collector))
    }
}
