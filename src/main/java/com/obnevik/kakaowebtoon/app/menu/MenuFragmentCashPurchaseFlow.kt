package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Event flow for MenuFragment.bindEvent that keeps only KWEvent.CashPurchase values.
 */
internal class MenuFragmentCashPurchaseFlow(
    private val upstream: Flow<Any?>
): Flow<Any?> {

    /**
     * Each collection wraps the given collector in a new filter. Nothing runs until this flow is
     * collected.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(MenuFragmentCashPurchaseCollector<Any?>(collector))
    }
}
