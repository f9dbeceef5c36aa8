/*
 * Wraps an upstream event flow so that its collectors receive only HomeContentScrollToTop events,
 * which the paired collector class filters out.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeFragmentBindEventFlow17(private val upstream: Flow<Any>):
    Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call subscribes to upstream again, with a new filtering collector.
        upstream.collect(HomeEpisodeFragmentBindEventFlow17Collector<Any>(collector))
    }
}
