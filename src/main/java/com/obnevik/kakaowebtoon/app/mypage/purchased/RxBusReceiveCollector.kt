/*
 * Forwards only ListAddAnimationEnd events to the wrapped collector and silently drops every other
 * value.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class RxBusReceiveCollector<T : Any>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        when (value) {
            is KWEvent.ListAddAnimationEnd -> {
                // Suspends until the downstream collector has handled the event.
                collector.emit(value)
            }
        }
    }
}
