/*
 * Wraps an event flow and passes on only HomeShowFirstPreview events, dropping every other value;
 * each collect call collects the wrapped flow again.
 */
package com.obnevik.kakaowebtoon.app.home.preview

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowFirstPreviewFlow(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect {
            if (it is KWEvent.HomeShowFirstPreview) {
                collector.emit(it)
            }
        }
    }
}
