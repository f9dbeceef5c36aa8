/*
 * Filters an upstream flow down to comment dislike events by collecting it through a
 * DislikeEventCollector wrapped around each downstream collector.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DislikeEventFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(DislikeEventCollector(collector))
    }
}
