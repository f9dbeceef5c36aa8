package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow implementation that filters HomeContentScrollToTop from an upstream KWEvent flow.
 */
class HomeScrollToTopFlow(
    private val upstream: Flow<Any>
) : Flow<KWEvent.HomeContentScrollToTop> {

    override suspend fun collect(collector: FlowCollector<KWEvent.HomeContentScrollToTop>) {
        // A new filtered collection of the upstream starts for every collect call.
        upstream.collect(HomeScrollToTopCollector(collector))
    }
}
