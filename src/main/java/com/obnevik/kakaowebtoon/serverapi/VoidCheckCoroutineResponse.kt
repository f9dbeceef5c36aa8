/*
 * Maps a body-less Retrofit response to ApiResponse: success keeps only the HTTP code, and failure
 * adds error data parsed from the error body.
 */
package com.obnevik.kakaowebtoon.serverapi

import com.jalvania.json.jsonParser
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.serverapi.ApiResponse.ApiFailure
import com.obnevik.kakaowebtoon.serverapi.ApiResponse.ApiSuccess
import com.obnevik.kakaowebtoon.serverapi.data.ErrorApiData
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal suspend fun CoroutineScope.voidCheckCoroutineResponse(
        response: Response<Void>,
        callingMethodName: String
): ApiResponse<Void?> {
    val httpCode: Int = response.code()

    if (response.isSuccessful) {
        return ApiSuccess(httpCode, null, null)
    } else {
        // The error body is read once as text; with no body, the text "unknown error" is used,
        // which is not JSON and so falls to the catch below.
        var error = response.errorBody()?.string() ?: "unknown error"

        return ApiFailure(
                httpCode,
                try {
                    jsonParser().decodeFromString(ErrorApiData.serializer(), error)
                } catch (e: Exception) {
                    // On a parse failure, the raw response is recorded with the cause and an empty
                    // ErrorApiData is used, so a failed response still yields ApiFailure rather
                    // than throwing.
                    Logger.recordException(WebtoonException(response.raw().toString(), e))
                    ErrorApiData()
                }
        )
    }
}
