/*
 * Declares event calls to the server tagged KWHostType.API_SERVER: checking whether an event is
 * available, loading an event view, and posting collected mission data.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.event.EventApiData
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface EventApi {
    /**
     * The argument named eventId is sent as questCampaignId, not as eventId the way getEvent sends
     * it.
     */
    @GET("gift/v1/available-event")
    suspend fun checkAvailableEvent(@Query("questCampaignId") eventId: Long): Response<ApiResult<EventApiData>>

    @GET("gift/v3/views/event")
    suspend fun getEvent(@Query("eventId") eventId: Long): Response<ApiResult<EventApiData>>

    /**
     * Posted under events-collect/ instead of gift/, with a caller-built JsonObject body.
     */
    @POST("events-collect/v1/event/collect/mission")
    suspend fun sendEventCollectMission(@Body jsonObject: JsonObject): Response<ApiResult<String>>
}
