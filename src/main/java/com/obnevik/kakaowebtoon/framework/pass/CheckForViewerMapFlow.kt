/*
 * Maps a flow of pass results into view states lazily: each collect call wraps the downstream
 * collector in CheckForViewerMapCollector.
 */
package com.obnevik.kakaowebtoon.framework.pass

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckForViewerMapFlow(
    private val flow: Flow<PassModel.PassResultData>
) : Flow<PassViewState> {
    override suspend fun collect(collector: FlowCollector<PassViewState>) {
        flow.collect(CheckForViewerMapCollector(collector))
    }
}
