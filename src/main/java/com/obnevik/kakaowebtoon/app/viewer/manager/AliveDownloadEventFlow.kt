/*
 * Wraps an upstream flow so each collect call routes values through AliveDownloadEventFilter,
 * passing on only alive-download events.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AliveDownloadEventFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(AliveDownloadEventFilter(collector))
    }
}
