package com.obnevik.kakaowebtoon.app.menu.cashadd

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect runs upstream through a filter, so collectors see only IAP error events.
 */
private class IapErrorFlow : Flow<Any?> {
    private val upstream: Flow<Any?>

    constructor(upstream: Flow<Any?>) {
        this.upstream = upstream
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(IapErrorCollector(collector))
    }
}
