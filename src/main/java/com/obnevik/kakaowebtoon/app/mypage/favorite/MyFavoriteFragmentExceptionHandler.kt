/*
 * Acts as a coroutine exception handler element that logs each uncaught exception through Logger,
 * wrapped in a KException.
 */
package com.obnevik.kakaowebtoon.app.mypage.favorite

import com.jalvania.exception.KException
import com.jalvania.logging.Logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Records exceptions thrown by the sub tab menu update coroutine.
 */
internal class MyFavoriteFragmentExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The message carries the exception's string form after a fixed prefix; the context
        // argument is not read.
        Logger.recordException(KException("withResumedCoroutine > $exception"))
    }
}
