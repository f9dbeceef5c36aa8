/*
 * Coroutine exception handler that records an uncaught failure as a KException through Logger. The
 * message prefix marks the report as coming from withResumedCoroutine.
 */
package com.obnevik.kakaowebtoon.app.main.schedule

import com.jalvania.exception.KException
import com.jalvania.logging.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines find the handler in the context by this key, so callers should pass
 * CoroutineExceptionHandler.Key.
 */
internal class SubTabMenuExceptionHandler(handler: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(handler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.recordException(
            KException(
                detailMessage = "withResumedCoroutine > $exception"
            )
        )
    }
}
