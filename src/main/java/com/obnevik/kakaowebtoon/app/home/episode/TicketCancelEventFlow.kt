/*
 * Wraps another flow so that each collect goes through TicketCancelEventFilter and receives only
 * RefreshTicketCountEvent values.
 */
package com.obnevik.kakaowebtoon.app.home.episode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 콘텐츠홈 - RefreshTicketCountEvent만 전달하는 이벤트 FLOW
 */
internal class TicketCancelEventFlow(val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(TicketCancelEventFilter(collector))
    }
}
