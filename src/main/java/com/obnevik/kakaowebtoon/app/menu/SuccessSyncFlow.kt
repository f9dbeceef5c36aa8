/*
 * Applies a sync-success filter lazily: nothing upstream is read until collect is called, and each
 * collection wraps its downstream collector in a new SuccessSyncFlowCollector.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SuccessSyncFlow(
    private val upStream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upStream.collect(SuccessSyncFlowCollector<Any?>(collector))
    }
}
