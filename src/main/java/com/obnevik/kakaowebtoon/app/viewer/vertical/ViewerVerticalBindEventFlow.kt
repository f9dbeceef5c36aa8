/*
 * A Flow that collects upstream through a new ViewerVerticalBindEventCollector on each collect, so
 * collectors see only KWEvent.ViewerSettingEvent values from upstream.
 */
package com.obnevik.kakaowebtoon.app.viewer.vertical

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ViewerVerticalBindEventFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(
            ViewerVerticalBindEventCollector(
                downstream = collector
            )
        )
    }
}
