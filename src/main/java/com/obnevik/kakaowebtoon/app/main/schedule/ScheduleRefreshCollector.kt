/*
 * Forwards to the wrapped collector only values that are KWEvent.ScheduleDataRefresh; every other
 * value, null included, is silently dropped.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class ScheduleRefreshCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.ScheduleDataRefresh) {
            collector.emit(value)
        }
    }
}
