/*
 * Wraps a flow so that each collector sees only its login-result events, by routing collection
 * through LoginResultEventFilter.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginResultEventFlow<T>(val flow: Flow<T?>) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        flow.collect(LoginResultEventFilter(collector))
    }
}
