/*
 * Used by ViewerSettingEventFlow to narrow a collector to one event type.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

// Passes on only viewer setting events.
internal class ViewerSettingEventFilter<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A runtime type check; matching values go on unchanged as T.
        if (value is KWEvent.ViewerSettingEvent) {
            collector.emit(value)
        }
    }

}
