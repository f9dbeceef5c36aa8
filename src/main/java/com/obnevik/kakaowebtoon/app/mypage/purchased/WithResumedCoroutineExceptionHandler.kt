/*
 * Acts as a coroutine exception handler held as a context element under the handler key. It logs
 * each uncaught exception as a KException prefixed with withResumedCoroutine.
 */
package com.obnevik.kakaowebtoon.app.mypage.purchased

import com.jalvania.exception.KException
import com.jalvania.logging.Logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * coroutine 내부에서 처리되지 않은 예외를 Logger 에 기록
 */
class WithResumedCoroutineExceptionHandler(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The record carries the exception's string form, not the Throwable itself, and nothing is
     * rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.recordException(KException("withResumedCoroutine > $exception"))
    }
}
