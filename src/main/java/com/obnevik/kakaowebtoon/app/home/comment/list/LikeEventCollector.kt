/*
 * Wraps a downstream collector and forwards only CommentLikeEvent values; any other value, null
 * included, is dropped without being emitted.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class LikeEventCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if(value is KWEvent.CommentLikeEvent) {
            collector.emit(value)
        }
    }
}
