/*
 * Wraps a flow so that collecting it sends each upstream value through KeyboardHideFilter, so
 * collectors only receive KeyboardHide events.
 */
package com.obnevik.kakaowebtoon.app.search

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyboardEventFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(KeyboardHideFilter(collector))
    }
}
