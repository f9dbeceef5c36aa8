/*
 * Suspends until retryEventFlow emits, handing that first value to retryCollect before first()
 * ends collection.
 */
package com.obnevik.kakaowebtoon.serverapi

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach

internal suspend fun awaitRetry(apiCall: () -> Any?, mainContinuation: Continuation<Any?>) {
    ApiHelper.retryEventFlow
        .onEach { retry -> retryCollect(retry, apiCall, mainContinuation) }
        .first()
}
