/*
 * Models an API call outcome as one of two cases, each carrying a response code.
 */
package com.obnevik.kakaowebtoon.serverapi.data.cash

sealed class CashFriendsApiResponse<out T> {
    data class CashFriendsApiSuccess<T>(
        val responseCode: Int,
        val result: T?,
    ) : CashFriendsApiResponse<T>()

    /**
     * A failure holds no T value, only a nullable error message.
     */
    data class CashFriendsApiFailure<T>(
        val responseCode: Int,
        val errorMessage: String?,
    ) : CashFriendsApiResponse<T>()
}
