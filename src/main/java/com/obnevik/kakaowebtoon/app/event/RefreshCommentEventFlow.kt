/*
 * Filters an untyped event flow down to refresh-comment events, forwarding each unchanged and
 * dropping all other event types.
 */
package com.obnevik.kakaowebtoon.app.event

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshCommentEventFlow(private val source: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call collects the source anew, so no state is shared between collectors.
        source.collect { event ->
            if (event is KWEvent.RefreshCommentEvent) {
                collector.emit(event)
            }
        }
    }
}
