/*
 * Wraps a flow so its collectors receive only login result events, filtered through
 * LoginResultCollector.
 */
package com.obnevik.kakaowebtoon.app.menu.mynews

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginResultFlow(
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(LoginResultCollector(collector))
    }
}
