/*
 * Forwards to the downstream collector only values that are KWEvent.CashPurchase, and silently
 * drops all others, including null.
 */
package com.obnevik.kakaowebtoon.app.menu.cashhistory.used

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class CashPurchaseEventCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.CashPurchase) {
            downstream.emit(value)
        }
    }
}
