/*
 * Wraps an upstream flow so that collecting it yields only scroll-to-top events, via
 * ScrollToTopCollector.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollToTopFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ScrollToTopCollector(collector))
    }
}
