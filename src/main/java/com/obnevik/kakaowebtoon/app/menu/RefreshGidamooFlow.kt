/*
 * Applies a Gidamoo-news filter lazily: nothing upstream is read until collect is called, and each
 * collection wraps its downstream collector in a new RefreshGidamooFlowCollector.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshGidamooFlow(
    private val upStream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upStream.collect(RefreshGidamooFlowCollector<Any?>(collector))
    }
}
