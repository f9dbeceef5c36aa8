/*
 * Wraps a downstream collector and forwards only KWEvent.RefreshTicketCountEvent values. Every
 * other value is dropped without any signal.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * 콘텐츠홈 - 이벤트 필터링(RefreshTicketCountEvent만 통과)
 */
internal class TicketCancelEventFilter<T>(val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is KWEvent.RefreshTicketCountEvent) {
            collector.emit(value)
        }
    }
}
