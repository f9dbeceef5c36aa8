/*
 * Passes only KWEvent.HomeEpisodeListRefresh values downstream and ignores all other values.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeFragmentBindEventRefreshCollector<T>(private val collector: FlowCollector<Any>):
    FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if(value is KWEvent.HomeEpisodeListRefresh){
            // This suspends until the downstream collector has handled the event.
            collector.emit(value)
        }
    }
}
