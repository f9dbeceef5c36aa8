/*
 * Passes on to the wrapped collector only values that are KWEvent.NetworkErrorPopupClose, dropping
 * every other value it receives.
 */
package com.obnevik.kakaowebtoon.app.main.recommend

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

class BindEventNetworkErrorPopupCloseCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is KWEvent.NetworkErrorPopupClose) {
            collector.emit(value)
        }
    }
}
