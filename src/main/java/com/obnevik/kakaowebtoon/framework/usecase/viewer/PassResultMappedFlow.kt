/*
 * Turns an untyped upstream flow into viewer states; each collect wraps the downstream collector
 * in a PassResultMappingCollector, so mapping happens per emitted value.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PassResultMappedFlow(
    private val upstream: Flow<*>
) : Flow<ViewerManagerViewState> {
    override suspend fun collect(collector: FlowCollector<ViewerManagerViewState>) {
        upstream.collect(PassResultMappingCollector(collector))
    }
}
