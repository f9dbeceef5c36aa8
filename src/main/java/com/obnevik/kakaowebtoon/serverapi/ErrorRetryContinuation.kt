/*
 * Serves as the completion callback for a wrapped API coroutine. A response with any code other
 * than 500 resumes the caller directly, while a 500 or a thrown error is turned into an error and
 * then either rethrown or, when the popup path is on, sent to a retry wait. The shared apiCall
 * reference lets a retry restart the same request, which reports back into this same continuation.
 */
package com.obnevik.kakaowebtoon.serverapi

import com.obnevik.kakaowebtoon.util.exception.NotFoundNetworkException
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response

internal class ErrorRetryContinuation constructor(
    scope: CoroutineScope,
    private val mainContinuation: Continuation<Any?>,
    private val callingMethodName: String,
    private val useCommonErrorPopup: Boolean,
    private val apiCall: Ref.ObjectRef<() -> Any?>,
) : Continuation<Any?> {

    override val context: CoroutineContext = scope.coroutineContext

    override fun resumeWith(result: Result<Any?>) {
        // On a failed result, getOrNull yields null, so control falls to the exception branch
        // below.
        val response = result.getOrNull() as Response<*>?
        val error: Throwable = if (response != null) {
            if (response.code() != 500) {
                mainContinuation.resumeWith(Result.success(response))
                return
            }
            WebtoonException(500, "InternalServerError")
        } else {
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                // Unknown-host or timeout errors become NotFoundNetworkException only when
                // NetworkManager reports no connection; otherwise the original throwable passes
                // through unchanged.
                if ((throwable is UnknownHostException || throwable is SocketTimeoutException) &&
                    !NetworkManager.isConnected()
                ) {
                    NotFoundNetworkException()
                } else {
                    throwable
                }
            } else {
                WebtoonException("Unknown error")
            }
        }

        // Cancellation is always passed straight to the caller and is never offered for retry.
        if (error is CancellationException) {
            mainContinuation.resumeWithException(error)
            return
        }

        if (useCommonErrorPopup) {
            apiCall.element?.let {
                // Wait for the user's retry decision, then re-run the call or cancel it
                CoroutineScope(context).launch {
                    awaitRetry(it, mainContinuation)
                }
                ApiHelper.emitErrorEvent(error)
            }
        } else {
            mainContinuation.resumeWithException(error)
        }
    }
}
