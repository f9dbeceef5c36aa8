/*
 * Returns the name of the method that called into a given class, or "" if that class is not on the
 * current thread's stack or has no outer frame.
 */
package com.obnevik.kakaowebtoon.util

object KLog {
    fun getCallingMethodName(calledClassName: String): String {
        val stacktrace = Thread.currentThread().stackTrace
        fun findCallingMethod(): StackTraceElement? {
            // Higher indices are outer callers, so the first match is the class's outermost frame,
            // and index + 1 is the frame that called it.
            for (i in stacktrace.size - 1 downTo 0) {
                val stackTraceElement = stacktrace[i]
                if (stackTraceElement.className == calledClassName) {
                    return stackTraceElement
                }
            }
            return null
        }
        
        val callingMethod = findCallingMethod()
        return if (callingMethod != null) {
            val callingIndex = stacktrace.indexOf(callingMethod)
            stacktrace.getOrNull(callingIndex + 1)?.methodName ?: ""
        } else {""}
    }
}
