/*
 * Builds a flow that collects its source through HomeTicketCancelSuccessFilter each time, so only
 * ticket cancel success events come out.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun Flow<Any>.homeTicketCancelSuccess(): Flow<Any> = HomeTicketCancelSuccessFlow(this)

private class HomeTicketCancelSuccessFlow(private val flow: Flow<Any>) : Flow<Any> {
    // Every collect re-collects the source with a fresh filter.
    override suspend fun collect(collector: FlowCollector<Any>) =
        flow.collect(HomeTicketCancelSuccessFilter(collector))
}
