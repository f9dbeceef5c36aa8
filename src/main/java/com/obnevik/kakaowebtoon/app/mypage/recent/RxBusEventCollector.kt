/*
 * Passes only ListAddAnimationEnd events to the downstream collector and drops every other value,
 * null included.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

internal class RxBusEventCollector(
    private val collector: FlowCollector<Any?>
): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when(value) {
            is KWEvent.ListAddAnimationEnd -> collector.emit(value)
        }
    }
}
