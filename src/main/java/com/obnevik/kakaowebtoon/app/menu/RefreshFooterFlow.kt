/*
 * Applies a footer-setting filter lazily: nothing upstream is read until collect is called, and
 * each collection wraps its downstream collector in a new RefreshFooterFlowCollector.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshFooterFlow(
    private val upStream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upStream.collect(RefreshFooterFlowCollector<Any?>(collector))
    }
}
