package com.obnevik.kakaowebtoon.app.menu.cashadd

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect runs upstream through a filter, so collectors see only login result events.
 */
private class LoginResultEventFlow : Flow<Any?> {
    private val upstream: Flow<Any?>

    constructor(upstream: Flow<Any?>) {
        this.upstream = upstream
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(LoginResultEventCollector(collector))
    }
}
