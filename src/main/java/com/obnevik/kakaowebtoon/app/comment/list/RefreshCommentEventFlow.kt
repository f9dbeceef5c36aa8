/*
 * Narrows an untyped upstream flow to comment refresh events; each collect runs the upstream
 * through RefreshCommentEventCollector, which drops other values.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshCommentEventFlow (
    private val flow: Flow<Any>
) : Flow<Any> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(RefreshCommentEventCollector(collector))
    }
}
