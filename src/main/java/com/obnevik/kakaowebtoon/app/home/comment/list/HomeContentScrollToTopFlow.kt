/*
 * Wraps an upstream flow so that collectors receive only its KWEvent.HomeContentScrollToTop
 * values.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeContentScrollToTopFlow(
    private val flow: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(
        collector: FlowCollector<Any>
    ) {
        // Each collect call wraps the caller's collector in a new HomeContentScrollToTopCollector
        // that does the filtering.
        flow.collect(
            HomeContentScrollToTopCollector(
                collector
            )
        )
    }
}
