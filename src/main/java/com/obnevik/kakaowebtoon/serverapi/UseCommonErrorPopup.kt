/*
 * Starts the given suspend call as a coroutine whose completion goes to ErrorRetryContinuation
 * rather than to the caller, so the caller stays suspended until that continuation resumes it.
 */
package com.obnevik.kakaowebtoon.serverapi

import kotlin.coroutines.Continuation
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

suspend fun <T> CoroutineScope.useCommonErrorPopup(
    callingMethodName: String,
    useCommonErrorPopup: Boolean,
    function: suspend () -> Response<T>
): Response<T> = suspendCoroutine { mainContinuation ->

    val apiCall = Ref.ObjectRef<() -> Any?>()
    val continuation = ErrorRetryContinuation(
        this,
        mainContinuation as Continuation<Any?>,
        callingMethodName,
        useCommonErrorPopup,
        apiCall
    )

    // The starter lambda is stored in the shared reference before it runs, so a later retry can
    // run it again.
    apiCall.element = { function.startCoroutine(continuation) }
    apiCall.element.invoke()
}
