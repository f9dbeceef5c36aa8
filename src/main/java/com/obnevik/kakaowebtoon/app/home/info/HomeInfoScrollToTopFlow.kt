/*
 * Delegates to a source flow but collects it through HomeInfoScrollToTopCollector, so collectors
 * receive only HomeContentScrollToTop events.
 */
package com.obnevik.kakaowebtoon.app.home.info

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HomeInfoScrollToTopFlow(
    private val flow: Flow<Any?>,
) : Flow<Any?> by flow {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(
            HomeInfoScrollToTopCollector(collector = collector)
        )
    }
}
