/*
 * Holds an ad API outcome: success carries a nullable result and failure a nullable message, and
 * both keep the response code.
 */
package net.daum.android.webtoon.advertisement.repository.remote

sealed class AdApiResponse<out T> {
    data class AdApiSuccess<out T>(val responseCode: Int, val result: T?) : AdApiResponse<T>()
    data class AdApiFailure<out T>(val responseCode: Int, val errorMessage: String?) : AdApiResponse<T>()
}
