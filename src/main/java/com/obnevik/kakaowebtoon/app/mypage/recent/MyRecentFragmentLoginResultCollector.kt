/*
 * Narrows an untyped flow's values to login result events for a typed downstream collector.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class MyRecentFragmentLoginResultCollector(
    private val collector: FlowCollector<KWEvent.LoginResultEvent>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Nulls and other event types are dropped.
        if (value is KWEvent.LoginResultEvent) {
            collector.emit(value)
        }
    }
}
