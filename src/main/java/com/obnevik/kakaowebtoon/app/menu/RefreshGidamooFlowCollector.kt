/*
 * Filters with a type check in a when that has no else branch, so any other value, null included,
 * is dropped without error and the upstream keeps running.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

// Passes on only RefreshMenuGidamooNews events.
class RefreshGidamooFlowCollector<T>(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (value) {
            is KWEvent.RefreshMenuGidamooNews -> {
                collector.emit(value)
            }

        }
    }
}
