/*
 * Wraps a flow so its collectors receive only what RxBusEventCollector passes on.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RxBusEventFlow(
    private val flow: Flow<Any?>
): Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(RxBusEventCollector(collector))
    }
}
