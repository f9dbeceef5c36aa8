/*
 * A Flow that collects its upstream through LoginResultEventFilter, so collectors receive only
 * login-result events.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoginResultEventFlow<T>(private val upstream: Flow<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(LoginResultEventFilter(collector))
    }
}
