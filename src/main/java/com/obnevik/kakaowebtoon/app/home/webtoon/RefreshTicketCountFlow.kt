/*
 * Exposes an upstream event flow as one holding only RefreshTicketCountEvent values, filtering
 * anew each time it is collected.
 */
package com.obnevik.kakaowebtoon.app.home.webtoon

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RefreshTicketCountFlow ( private val upstream : Flow<Any?>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(RefreshTicketCountFilter(collector))
    }
}
