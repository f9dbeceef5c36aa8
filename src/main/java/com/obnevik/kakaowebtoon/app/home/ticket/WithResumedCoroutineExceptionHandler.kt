/*
 * A coroutine exception handler that records any uncaught exception of its coroutine through
 * Logger.recordException, wrapped in a KException with a withResumedCoroutine prefix.
 */
package com.obnevik.kakaowebtoon.app.home.ticket

import com.jalvania.exception.KException
import com.jalvania.logging.Logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Callers pass CoroutineExceptionHandler.Key so the context treats this element as its exception
 * handler.
 */
class WithResumedCoroutineExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.recordException(KException("withResumedCoroutine > $exception"))
    }
}
