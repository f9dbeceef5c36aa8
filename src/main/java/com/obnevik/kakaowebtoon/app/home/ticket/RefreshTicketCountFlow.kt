/*
 * Narrows a source flow to RefreshTicketCountEvent values by collecting it through a new
 * RefreshTicketCountFilter on each collect call.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshTicketCountFlow(
    private val source: Flow<Any>
): Flow<Any>{

    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(RefreshTicketCountFilter(collector))
    }
}
