/*
 * Narrows an untyped event stream to show-list-type events by collecting upstream through a
 * ShowListTypeCollector.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowListTypeFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(ShowListTypeCollector(collector))
    }
}
