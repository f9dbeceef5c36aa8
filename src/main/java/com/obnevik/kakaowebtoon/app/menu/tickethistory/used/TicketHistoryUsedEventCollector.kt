package com.obnevik.kakaowebtoon.app.menu.tickethistory.used

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import kotlinx.coroutines.flow.FlowCollector

// Forwards only login result events to the downstream collector
class TicketHistoryUsedEventCollector(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {
    /**
     * Any value other than a login result event is dropped without being forwarded.
     */
    override suspend fun emit(value: Any) {
        when (value) {
            is KWEvent.LoginResultEvent -> { downstream.emit(value) }
        }
    }
}
