/*
 * Declares two Retrofit suspend endpoints under ticket/v1/views that fetch a content's first-read
 * preview and its continue-reading preview. Each returns the raw Response, so HTTP error statuses
 * arrive as values that callers must check.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeContinuePreviewApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomePreviewApiData
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface HomePreviewApi {

    @GET("ticket/v1/views/is-first-read")
    suspend fun getHistoryData(
        @Query(value = "contentId") contentId: String
    ): Response<ApiResult<HomePreviewApiData>>

    /**
     * Takes a caller-built JSON body rather than query parameters, unlike getHistoryData.
     */
    @POST("ticket/v1/views/continue")
    suspend fun getContinuePreviewData(
        @Body body: JsonObject
    ): Response<ApiResult<HomeContinuePreviewApiData>>
}
