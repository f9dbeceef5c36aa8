/*
 * Filters an upstream flow down to KWEvent.CashPurchase values by wrapping the downstream
 * collector in a CashPurchaseCollector on each collect.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CashPurchaseFlow(
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(CashPurchaseCollector(collector))
    }

}
