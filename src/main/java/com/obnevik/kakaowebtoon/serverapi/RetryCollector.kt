/*
 * On true, re-invokes the stored call, restarting the request into the same continuation; on
 * false, resumes the caller with a CancellationException.
 */
package com.obnevik.kakaowebtoon.serverapi

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal fun retryCollect(
    retry: Boolean,
    apiCall: () -> Any?,
    mainContinuation: Continuation<Any?>
) {
    if (retry) {
        apiCall()
    } else {
        mainContinuation.resumeWithException(CancellationException("retry cancelled"))
    }
}
