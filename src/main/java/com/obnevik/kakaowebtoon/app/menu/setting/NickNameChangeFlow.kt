/*
 * Wraps an upstream flow so that its collectors see only nickname change events.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NickNameChangeFlow constructor(
    private val upstream: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call collects upstream anew through the filtering collector.
        upstream.collect(NickNameChangeCollector(collector))
    }
}
