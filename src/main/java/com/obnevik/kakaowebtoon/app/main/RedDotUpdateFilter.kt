/*
 * Wraps a collector and forwards only MainRedDotUpdate values to it.
 */
package com.obnevik.kakaowebtoon.app.main

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤出 MainRedDotUpdate 事件
 */
class RedDotUpdateFilter(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // There is no else branch, so every other value is dropped without error.
        when (value) {
            is KWEvent.MainRedDotUpdate -> {
                collector.emit(value)
            }
        }
    }
}
