/*
 * Wraps a flow of untyped events as a cold flow that forwards only list-add animation end events
 * to its collector and drops everything else.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the [KWEvent.ListAddAnimationEnd] events of the source flow.
 */
internal class MyFavoriteFragmentRxBusFlow(
    private val source: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Any other value, null included, fails the check and is not emitted.
                if (value is KWEvent.ListAddAnimationEnd) {
                    collector.emit(value)
                }
            }
        })
    }
}
