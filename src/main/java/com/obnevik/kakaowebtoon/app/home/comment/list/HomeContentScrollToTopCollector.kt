/*
 * Forwards only KWEvent.HomeContentScrollToTop values to the wrapped collector and drops all other
 * values.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class HomeContentScrollToTopCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    /**
     * Any other value returns Unit without emitting, so the upstream flow keeps running.
     */
    override suspend fun emit(value: Any) = if (value is KWEvent.HomeContentScrollToTop) {
        collector.emit(value)
    } else {
        // nothing to do
        Unit
    }
}
