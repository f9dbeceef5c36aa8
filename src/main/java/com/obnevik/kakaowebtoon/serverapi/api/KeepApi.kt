/*
 * Retrofit endpoints for a user's subscribed contents under popularity/: checking one content,
 * subscribing, unsubscribing, paging the list by limit, offset and sort, and toggling
 * notifications. Suspend calls return Response, so non-2xx statuses arrive as values for callers
 * to inspect.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.mypage.CheckSubscriptionApiData
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyFavoriteApiData
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface KeepApi {
    @GET("popularity/v2/check-subscription")
    suspend fun checkSubscription(
        @Query("contentId") contentId: Long
    ): Response<ApiResult<CheckSubscriptionApiData>>

    /**
     * Decodes into the same CheckSubscriptionApiData shape as checkSubscription, so one mapping
     * serves both calls.
     */
    @POST("popularity/v2/subscriptions")
    suspend fun postMyFavorite(
        @Body body: JsonObject
    ): Response<ApiResult<CheckSubscriptionApiData>>

    @HTTP(method = "DELETE", path = "popularity/v2/subscriptions/unsubscribe", hasBody = true)
    suspend fun deleteMyFavorite(
        @Body body: JsonObject
    ): Response<Void>

    @GET("popularity/v4/subscriptions")
    suspend fun getMyFavoriteList(
        @Query(value = "limit") limit: Int,
        @Query(value = "offset") offset: Int,
        @Query(value = "sort") sort: String,
    ): Response<ApiResult<MyFavoriteApiData>>

    @POST("popularity/v4/subscriptions/update-notification")
    suspend fun updateMyFavoriteNotification(
        @Body body: JsonObject
    ): Response<ApiResult<MyFavoriteApiData.ContentData>>
}
