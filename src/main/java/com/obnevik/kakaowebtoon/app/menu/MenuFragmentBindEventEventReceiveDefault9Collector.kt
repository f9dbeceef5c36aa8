/*
 * Passes a value to the wrapped collector only when it is a KWEvent.RefreshMenuMyNews; every other
 * value, null included, is silently dropped.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class MenuFragmentBindEventEventReceiveDefault9Collector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.RefreshMenuMyNews) {
            collector.emit(value)
        }
    }
}
