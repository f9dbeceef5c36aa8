/*
 * Filters a source flow down to cash purchase events. Each collect subscribes to the source afresh
 * through a CashPurchaseEventCollector.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun Flow<Any?>.cashPurchaseEvent() = CashPurchaseEventFlow(this)

internal class CashPurchaseEventFlow(
    private val source: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(CashPurchaseEventCollector(collector))
    }

}
