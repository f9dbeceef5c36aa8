/*
 * Wraps a flow so that its collectors receive only the values that MainRecommendEventCollector
 * lets through.
 */
package com.obnevik.kakaowebtoon.app.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainRecommendEventFlow(private val flow: Flow<Any?>): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(MainRecommendEventCollector(collector))
    }
}
