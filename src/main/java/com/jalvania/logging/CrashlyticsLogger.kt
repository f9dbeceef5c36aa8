/*
 * Declares crash-report calls: user id, typed custom keys, log lines and recorded exceptions.
 */
package com.jalvania.logging

interface CrashlyticsLogger {

    fun setUserId(userId: Long)

    fun setUserId(userId: String)

    fun setCustomKey(key: String, value: Any)

    fun setCustomKeys(vararg data: Pair<String, Any>)

    fun log(message: String)

    fun recordException(throwable: Throwable)
}
