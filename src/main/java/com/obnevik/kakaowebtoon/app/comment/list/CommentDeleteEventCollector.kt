package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector

// Passes only comment delete events on to the wrapped collector.
internal class CommentDeleteEventCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    @InternalCoroutinesApi
    override suspend fun emit(value: T) {
        // Values of any other type, null included, are dropped without error, so collection
        // continues.
        if (value is KWEvent.CommentDeleteEvent) {
            collector.emit(value)
        }
    }
}
