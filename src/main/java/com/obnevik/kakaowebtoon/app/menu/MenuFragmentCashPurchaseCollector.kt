/*
 * MenuFragmentCashPurchaseFlow wraps the downstream collector in this filter each time it is
 * collected.
 */
package com.obnevik.kakaowebtoon.app.menu

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes only KWEvent.CashPurchase values on to the downstream collector.
 */
internal class MenuFragmentCashPurchaseCollector<T>(
    private val collector: FlowCollector<Any?>
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when {
            // Null and other types fall through silently, and a match suspends until the
            // downstream emit returns.
            value is KWEvent.CashPurchase -> collector.emit(value)
            else -> {}
        }
    }
}
