/*
 * Wraps an upstream flow so that collecting it yields only episode download events, filtered by
 * ViewerEpisodeDownloadEventCollector.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ViewerEpisodeDownloadEventFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(ViewerEpisodeDownloadEventCollector<Any?>(collector))
    }
}
