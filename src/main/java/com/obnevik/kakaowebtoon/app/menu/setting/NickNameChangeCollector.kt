/*
 * Filtering collector: it passes only KWEvent.NickNameChange values on to the wrapped collector
 * and discards all others.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class NickNameChangeCollector<T> constructor(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if(value is KWEvent.NickNameChange) {
            collector.emit(value)
        }
    }
}
