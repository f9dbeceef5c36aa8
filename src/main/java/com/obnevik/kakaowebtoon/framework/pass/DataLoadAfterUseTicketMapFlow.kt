/*
 * Wraps a flow of pass results so that collecting it runs each result through
 * DataLoadAfterUseTicketMapCollector, yielding PassViewState values only when collected.
 */
package com.obnevik.kakaowebtoon.framework.pass

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataLoadAfterUseTicketMapFlow(
    private val flow: Flow<PassModel.PassResultData>
) : Flow<PassViewState> {
    override suspend fun collect(collector: FlowCollector<PassViewState>) {
        flow.collect(DataLoadAfterUseTicketMapCollector(collector))
    }
}
