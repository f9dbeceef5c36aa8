/*
 * Narrows an upstream flow to comment like events; each collect call wraps the given collector in
 * a LikeEventCollector.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LikeEventFlow(private val upstream: Flow<Any?>) : Flow<Any?>{
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LikeEventCollector(collector))
    }
}
