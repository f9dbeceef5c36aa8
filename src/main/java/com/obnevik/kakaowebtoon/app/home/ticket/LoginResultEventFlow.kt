package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow implementation that filters LoginResultEvent from an upstream KWEvent flow.
 */
class LoginResultEventFlow(
    private val upstream: Flow<Any>
) : Flow<KWEvent.LoginResultEvent> {

    override suspend fun collect(collector: FlowCollector<KWEvent.LoginResultEvent>) {
        // Each collect runs the upstream anew through a filter, so only login results reach the
        // collector.
        upstream.collect(LoginResultEventCollector(collector))
    }
}
