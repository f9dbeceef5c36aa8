/*
 * Wraps an upstream flow so that each collect call collects it again through
 * TicketHistoryUsedEventCollector, which passes on only login result events.
 */
package com.obnevik.kakaowebtoon.app.menu.tickethistory.used

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TicketHistoryUsedEventFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(TicketHistoryUsedEventCollector(collector))
    }

}
