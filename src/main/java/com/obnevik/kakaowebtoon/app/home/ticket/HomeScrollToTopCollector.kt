package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Inlined collector that filters HomeContentScrollToTop and forwards only those to downstream
 */
class HomeScrollToTopCollector<T>(
    private val collector: FlowCollector<KWEvent.HomeContentScrollToTop>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Other event types are skipped silently, so downstream receives only scroll-to-top
        // events.
        if (value is KWEvent.HomeContentScrollToTop) {
            collector.emit(value)
        }
    }
}
