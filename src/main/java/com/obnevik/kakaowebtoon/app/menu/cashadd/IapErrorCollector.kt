/*
 * Forwards only IAPError values to the wrapped collector and drops every other value it receives,
 * including null.
 */
package com.obnevik.kakaowebtoon.app.menu.cashadd

import com.obnevik.kakaowebtoon.framework.event.KWEvent.IAPError

import kotlinx.coroutines.flow.FlowCollector

internal class IapErrorCollector(private val collector: FlowCollector<IAPError>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is IAPError) {
            collector.emit(value)
        }
    }
}
