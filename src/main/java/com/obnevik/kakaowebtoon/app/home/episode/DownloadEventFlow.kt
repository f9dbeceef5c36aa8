/*
 * Narrows an untyped event stream to episode download events by collecting upstream through a
 * DownloadEventCollector.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadEventFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(DownloadEventCollector(collector))
    }
}
