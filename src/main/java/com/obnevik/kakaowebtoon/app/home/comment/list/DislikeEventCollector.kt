/*
 * Wraps a downstream collector and passes on only CommentDisLikeEvent values, silently dropping
 * every other emitted value, null included.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class DislikeEventCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.CommentDisLikeEvent) {
            collector.emit(value)
        }
    }
}
