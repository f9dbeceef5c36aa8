/*
 * Narrows an untyped flow's values to recent-list refresh events for a typed downstream collector.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class MyRecentFragmentRefreshCollector(
    private val collector: FlowCollector<KWEvent.MyPageRecentRefresh>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Nulls and other event types are dropped.
        if (value is KWEvent.MyPageRecentRefresh) {
            collector.emit(value)
        }
    }
}
