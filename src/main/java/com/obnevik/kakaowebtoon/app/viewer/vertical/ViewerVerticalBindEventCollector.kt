/*
 * Passes a value on to the downstream collector only when it is a KWEvent.ViewerSettingEvent;
 * every other value, including null, is dropped.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class ViewerVerticalBindEventCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is KWEvent.ViewerSettingEvent) {
            downstream.emit(value)
        }
    }
}
