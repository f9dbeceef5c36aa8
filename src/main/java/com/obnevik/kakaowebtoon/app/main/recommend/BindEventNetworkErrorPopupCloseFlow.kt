/*
 * Wraps an upstream flow so that each collection goes through
 * BindEventNetworkErrorPopupCloseCollector, letting only NetworkErrorPopupClose events reach the
 * downstream collector.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow operator that filters KWEvent.NetworkErrorPopupClose events
 */
class BindEventNetworkErrorPopupCloseFlow<T>(
    private val flow: Flow<T>
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(BindEventNetworkErrorPopupCloseCollector(collector))
    }
}
