/*
 * Wraps an upstream event flow so that its collectors receive only HomeEpisodeListRefresh events.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeFragmentBindEventRefresh(private val upstream: Flow<Any>):
    Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call gets a new filtering collector.
        upstream.collect(HomeEpisodeFragmentBindEventRefreshCollector<Any>(collector))
    }
}
