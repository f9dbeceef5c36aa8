/*
 * Passes only KWEvent.CashPurchase values on to the wrapped collector; every other value, null
 * included, is dropped without error.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

internal class CashPurchaseCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is KWEvent.CashPurchase) {
            collector.emit(value)
        }
    }
}
