/*
 * Wraps an upstream Flow<Any> so that collecting it delivers only TicketCancelSuccessEvent values,
 * filtered through TicketCancelSuccessCollector.
 */
package com.obnevik.kakaowebtoon.app.home.more.ticket.charge

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class TicketCancelSuccessFlow(
    @JvmField val upstream: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(TicketCancelSuccessCollector(collector))
    }
}
