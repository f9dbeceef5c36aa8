/*
 * Wraps an upstream flow so that collectors see only its gift ticket receive events.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GiftTicketReceiveFlow (private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Each collect call collects upstream again, through a fresh filtering collector.
        upstream.collect(GiftTicketReceiveCollector(collector))
    }
}
