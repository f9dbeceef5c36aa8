/*
 * Passes only KWEvent.HomeContentScrollToTop values on to the downstream collector and drops every
 * other value without error.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeFragmentBindEventFlow17Collector<T>(private val collector: FlowCollector<Any>):
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if(value is KWEvent.HomeContentScrollToTop){
            // Upstream waits here until downstream has handled the event.
            collector.emit(value)
        }
    }
}
