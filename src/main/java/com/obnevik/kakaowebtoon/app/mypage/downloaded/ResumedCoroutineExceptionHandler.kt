/*
 * Logs any uncaught coroutine exception by recording a KException whose message is the exception's
 * text after a fixed prefix.
 */
package com.obnevik.kakaowebtoon.app.mypage.downloaded

import com.jalvania.exception.KException
import com.jalvania.logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ResumedCoroutineExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only the exception's string form reaches the log; it is not rethrown.
        Logger.recordException(KException("withResumedCoroutine > $exception"))
    }
}
