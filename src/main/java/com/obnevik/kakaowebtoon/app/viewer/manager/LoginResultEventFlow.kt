package com.obnevik.kakaowebtoon.app.viewer.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventFlow(private val flow: Flow<Any?>) : Flow<Any?> {
    /**
     * Collects the [Flow] using the provided [collector].
     * This function overrides the collect function from the Flow interface.
     *
     * @param collector The FlowCollector that gathers values from this Flow.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call wraps its own collector, so each collector receives only the login
        // results from the upstream flow.
        flow.collect(LoginResultEventFilter(collector))
    }
}
