/*
 * Sealed API call result: success carries the typed result, failure an error message.
 */
package net.daum.android.webtoon.core.remote

sealed class ApiResponse<T> {
    data class ApiSuccess<T>(val responseCode: Int, val result: T) : ApiResponse<T>()
    data class ApiFailure<T>(val responseCode: Int, val errorMessage: String) : ApiResponse<T>()
}
