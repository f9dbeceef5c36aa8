/*
 * Wraps an upstream flow so that each collection passes through LoginResultEventCollector, which
 * gives downstream collectors only login result events.
 */
package com.obnevik.kakaowebtoon.app.menu.setting.myinfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventFlow(private val cachedIn: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        cachedIn.collect(
            LoginResultEventCollector(
                collector
            )
        )
    }
}
