/*
 * Wraps an upstream flow so that its collectors receive only login result events.
 */
package com.obnevik.kakaowebtoon.app.menu.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventFlow constructor(
    private val upstream: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each call to collect starts a fresh collection of upstream, passed through the filtering
        // collector.
        upstream.collect(LoginResultEventCollector(collector))
    }
}
