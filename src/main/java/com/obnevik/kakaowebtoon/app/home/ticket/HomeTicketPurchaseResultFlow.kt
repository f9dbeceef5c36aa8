/*
 * Builds a flow that collects its source through HomeTicketPurchaseResultFilter each time, so only
 * ticket purchase result events come out.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun Flow<Any>.homeTicketPurchaseResult(): Flow<Any> = HomeTicketPurchaseResultFlow(this)

private class HomeTicketPurchaseResultFlow(private val flow: Flow<Any>) : Flow<Any> {
    // Every collect re-collects the source with a fresh filter.
    override suspend fun collect(collector: FlowCollector<Any>) =
        flow.collect(HomeTicketPurchaseResultFilter(collector))
}
