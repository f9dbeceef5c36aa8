/*
 * Narrows a source flow to GiftTicketReceiveEvent values by collecting it through a new
 * GiftTicketReceiveFilter on each collect call.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GiftTicketReceiveFlow(
    private val source: Flow<Any>
): Flow<Any>{

    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(GiftTicketReceiveFilter(collector))
    }
}
