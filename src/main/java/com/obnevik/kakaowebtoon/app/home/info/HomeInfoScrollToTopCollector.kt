/*
 * Wraps a collector and emits only HomeContentScrollToTop events to it, dropping every other value
 * including null.
 */
package com.obnevik.kakaowebtoon.app.home.info

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class HomeInfoScrollToTopCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is KWEvent.HomeContentScrollToTop) {
            collector.emit(value)
        }
    }
}
