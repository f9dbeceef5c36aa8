/*
 * Wraps a downstream collector, passing on only HomeEpisodeListRefresh events and discarding
 * everything else, including null values.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class HomeEpisodeListRefreshCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.HomeEpisodeListRefresh) {
            collector.emit(value)
        }
    }
}
