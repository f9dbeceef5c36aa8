/*
 * Wraps a flow so that collecting it hands only KWEvent.RefreshMenuMyNews values on to the
 * downstream collector.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MenuFragmentBindEventEventReceiveDefault9(
    private val flow: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(MenuFragmentBindEventEventReceiveDefault9Collector(collector))
    }
}
