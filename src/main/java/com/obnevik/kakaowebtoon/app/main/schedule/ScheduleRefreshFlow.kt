/*
 * Wraps an upstream flow so that collecting it yields only schedule refresh events, by routing the
 * upstream through ScheduleRefreshCollector.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScheduleRefreshFlow(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ScheduleRefreshCollector(collector))
    }
}
