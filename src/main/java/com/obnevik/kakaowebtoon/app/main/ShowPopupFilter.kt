/*
 * Wraps a collector and forwards only ShowPopup values to it.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤出 ShowPopup 事件
 */
class ShowPopupFilter(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Other values match no branch and are dropped.
        when (value) {
            is KWEvent.ShowPopup -> {
                collector.emit(value)
            }
        }
    }
}
