/*
 * Wraps an upstream flow so its collectors receive only comment-like events, routed through the
 * filtering collector.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CommentLikeEventFlow(private val flow: Flow<Any?>) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(CommentLikeEventCollector<Any?>(collector))
    }
}
