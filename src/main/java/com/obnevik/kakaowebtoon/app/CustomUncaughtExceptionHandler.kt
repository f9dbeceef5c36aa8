/*
 * Wraps the previous default handler so that one kind of uncaught throwable is recorded and
 * swallowed, while every other throwable goes on to that handler unchanged.
 */
package com.obnevik.kakaowebtoon.app

import com.jalvania.logging.Logger

/**
 * CannotDeliverBroadcastException 은 Logger.recordException 으로 기록만 하고 흡수하며,
 * 그 외의 예외는 기존 핸들러에 넘긴다.
 */
class CustomUncaughtExceptionHandler(private val uncaughtExceptionHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        if (shouldAbsorb(exception)) {
            return
        }
        uncaughtExceptionHandler.uncaughtException(thread, exception)
    }

    private fun shouldAbsorb(exception: Throwable): Boolean {
        return when {
            // The match uses the simple class name only, so a class with this name from any
            // package counts, but a subclass with another name does not.
            exception.javaClass.kotlin.simpleName == "CannotDeliverBroadcastException" -> {
                Logger.recordException(exception)
                true
            }
            else -> false
        }
    }
}
