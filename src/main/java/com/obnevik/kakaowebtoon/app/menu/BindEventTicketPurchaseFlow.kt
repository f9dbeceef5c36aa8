/*
 * Narrows an upstream event flow to ticket-purchase results by collecting upstream through a
 * filtering collector; nothing runs until collected.
 */
package com.obnevik.kakaowebtoon.app.menu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 티켓 구매 결과 이벤트 필터 Flow
 */
class BindEventTicketPurchaseFlow(val upstream: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(BindEventTicketPurchaseCollector(collector))
    }
}
