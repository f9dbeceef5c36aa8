/*
 * Wraps the outcome of a server call in one of two subclasses, and a caller matches on them
 * exhaustively. A success carries the response code, the parsed result and optional metadata. A
 * failure carries the response code and the error body. It reads the first entry of the body's
 * error list, falls back to defaults when that list is null or empty, and can turn itself into a
 * WebtoonException.
 */
package com.obnevik.kakaowebtoon.serverapi

import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.ErrorApiData
import com.obnevik.kakaowebtoon.util.KLog
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

sealed class ApiResponse<T> {
    data class ApiSuccess<T>
    constructor (
        val responseCode :Int,
        val result : T,
        val meta: ApiResult.Meta? = null
    ) : ApiResponse<T>()

    data class ApiFailure<T>
    constructor (
        val responseCode :Int,
        val errorApiData: ErrorApiData
    ) : ApiResponse<T>() {
        /**
         * Only the first error is read, and it falls back to 0 when the list is null or empty.
         */
        val errorCode: Int
            get() = errorApiData.errors?.firstOrNull()?.errorCode ?: 0

        val errorType: String
            get() = errorApiData.errors?.firstOrNull()?.errorType ?: "no error type"
        val errorMessage: String
            get() = errorApiData.errors?.firstOrNull()?.errorMessage
                    ?: "no error message(${KLog.getCallingMethodName(
                        ApiHelper::class.java.name
                    )})"

        /**
         * The exception's errorCode is the responseCode, not the errorCode read from the first
         * error entry.
         */
        fun toException() : WebtoonException {
            return WebtoonException(
                errorCode = responseCode,
                errorType = errorType,
                detailMessage = errorMessage,
            )
        }
    }
}
