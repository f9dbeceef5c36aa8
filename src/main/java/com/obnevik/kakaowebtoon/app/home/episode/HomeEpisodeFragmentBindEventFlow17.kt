package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeFragmentBindEventFlow17(private val upstream: Flow<KWEvent>):
    Flow<KWEvent> {
    override suspend fun collect(collector: FlowCollector<KWEvent>) {
        // Each collect starts a fresh upstream collection through the scroll-to-top filter.
        upstream.collect(HomeEpisodeFragmentBindEventFlow17Collector<KWEvent>(collector))
    }
}
