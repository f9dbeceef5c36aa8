/*
 * Narrows an upstream flow so each collection sees only viewer setting events, via
 * ViewerSettingEventFilter.
 */
package com.obnevik.kakaowebtoon.app.viewer.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ViewerSettingEventFlow(private val upstream: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(ViewerSettingEventFilter(collector))
    }

}
