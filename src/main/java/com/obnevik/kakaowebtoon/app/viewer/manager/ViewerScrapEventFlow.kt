/*
 * Wraps an upstream flow so that collecting it yields only viewer scrap events, filtered by
 * ViewerScrapEventCollector.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ViewerScrapEventFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(ViewerScrapEventCollector<Any?>(collector))
    }
}
