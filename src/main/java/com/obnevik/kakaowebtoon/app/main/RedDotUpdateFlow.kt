/*
 * Gives a Flow view of an upstream that yields only MainRedDotUpdate events, by wrapping each
 * collector in RedDotUpdateFilter.
 */
package com.obnevik.kakaowebtoon.app.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 仅暴露 MainRedDotUpdate 的 Flow
 */
class RedDotUpdateFlow(
    private val upstream: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(RedDotUpdateFilter(collector))
    }
}
