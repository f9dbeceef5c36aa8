/*
 * A coroutine exception handler that records uncaught coroutine failures through Logger.
 */
package com.obnevik.kakaowebtoon.app.mypage.recent

import com.jalvania.exception.KException
import com.jalvania.logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class RecentEventExceptionHandler(
    key: CoroutineExceptionHandler.Key
): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Wraps the failure's string form, prefixed with withResumedCoroutine, in a KException and
     * records it.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) =
        Logger.recordException(KException("withResumedCoroutine > " + exception))
}
