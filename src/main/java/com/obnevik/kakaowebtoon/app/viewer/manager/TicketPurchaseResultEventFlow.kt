/*
 * Narrows an upstream flow so each collection receives only ticket purchase result events, by
 * collecting through TicketPurchaseResultEventFilter.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TicketPurchaseResultEventFlow(private val upstream: Flow<Any>) :
    Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(TicketPurchaseResultEventFilter(collector))
    }
}
