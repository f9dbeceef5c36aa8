/*
 * Narrows an untyped upstream flow to comment delete events; each collect runs the upstream
 * through a filtering collector.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommentDeleteEventFlow (
    private val flow: Flow<Any>
) : Flow<Any> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(CommentDeleteEventCollector(collector))
    }
}
