/*
 * Sits between an upstream flow and its collector, forwarding matching values in order and
 * suspending until each downstream emit finishes.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.obnevik.kakaowebtoon.framework.event.KWEvent

import kotlinx.coroutines.flow.FlowCollector

// Passes on only ticket cancel success events.
internal class HomeTicketCancelSuccessFilter<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    /**
     * Any other value yields Unit at once, so it never reaches the wrapped collector.
     */
    override suspend fun emit(value: T): Unit = when (value) {
        is KWEvent.TicketCancelSuccessEvent -> collector.emit(value)
        else -> Unit
    }
}
