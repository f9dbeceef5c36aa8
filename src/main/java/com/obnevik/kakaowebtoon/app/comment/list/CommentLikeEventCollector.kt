/*
 * Filters a flow's values, passing only comment-like events to the wrapped collector and silently
 * dropping every other value.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class CommentLikeEventCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is KWEvent.CommentLikeEvent) {
            collector.emit(value)
        }
    }
}
