/*
 * Filters a flow down to ListAddAnimationEnd events by collecting the upstream through
 * RxBusReceiveCollector, which drops all other values.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RxBusReceiveFlow<T : Any>(private val flow: Flow<T>) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(RxBusReceiveCollector(collector))
    }
}
