/*
 * Wraps an upstream flow so that collectors receive only its KWEvent.CommentDeleteEvent values.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CommentDeleteEventFlow(
    private val flow: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(
        collector: FlowCollector<Any>
    ) {
        // Each collect call wraps the caller's collector in a new CommentDeleteEventCollector that
        // does the filtering.
        flow.collect(
            CommentDeleteEventCollector(
                collector
            )
        )
    }
}
