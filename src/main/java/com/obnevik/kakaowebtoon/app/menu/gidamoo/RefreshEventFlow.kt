/*
 * Presents an untyped upstream as a flow of gidamoo news refresh events; each collect wraps the
 * collector in a RefreshEventCollector, so non-refresh values never reach it.
 */
package com.obnevik.kakaowebtoon.app.menu.gidamoo

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshEventFlow(private val upstream: Flow<Any?>) :
    Flow<KWEvent.RefreshMenuGidamooNews> {
    override suspend fun collect(collector: FlowCollector<KWEvent.RefreshMenuGidamooNews>) {
        upstream.collect(RefreshEventCollector(collector))
    }
}
