/*
 * Runs a database block, returning its result unchanged when no error handler is given; otherwise
 * failures go to a fallback value or a mapped throwable.
 */
package com.jalvania.kakaowebtoon.localdb

import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.CoroutineScope

internal suspend fun <T> CoroutineScope.runDbWork(
    onErrorHandler: ((Exception) -> Throwable)?,
    dbWork: suspend () -> T?,
    onErrorReturn: ((Exception) -> T?)?
): T? {
    if (onErrorHandler == null) {
        return dbWork()
    } else {
        try {
            // A null result is treated as an error
            return dbWork() ?: throw WebtoonException("")
        } catch (e: Exception) {
            // A null or missing fallback rethrows the mapped throwable.
            return onErrorReturn?.invoke(e) ?: throw onErrorHandler(e)
        }
    }
}
