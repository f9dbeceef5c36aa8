/*
 * Passes a value on to the wrapped collector only when it is a KWEvent.KeyboardHide event, and
 * silently drops every other value.
 */
package com.obnevik.kakaowebtoon.app.search

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

class KeyboardHideFilter(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is KWEvent.KeyboardHide) collector.emit(value)
    }
}
