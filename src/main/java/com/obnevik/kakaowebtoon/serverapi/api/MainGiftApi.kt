/*
 * Retrofit endpoints for the gift box and related rewards: listing all, event and gift entries,
 * lucky draws, raffles, present receipt forms, coupons, free and gift tickets, and last-read
 * times. Lucky-draw calls share rewardId and luckyDrawId as path segments, and the present form is
 * read and submitted on one path by GET and POST. Suspend calls return Response, so failing status
 * codes must be checked by callers.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.event.LotteryApiData
import com.obnevik.kakaowebtoon.serverapi.data.event.LotteryRewardApiData
import com.obnevik.kakaowebtoon.serverapi.data.event.RaffleApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HelixGiftApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeGiftCountApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGiftApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGiftLastReadTimeApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGiftTicketReceiveApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.CouponApiData
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface MainGiftApi {
    /**
     * The three giftbox list calls all decode into MainGiftApiData; only their path and version
     * differ.
     */
    @GET("gift/v2/views/giftbox")
    suspend fun getGiftBoxAllDataList(
    ): Response<ApiResult<MainGiftApiData>>

    @GET("gift/v2/views/giftbox/events")
    suspend fun getGiftBoxEventsDataList(
    ): Response<ApiResult<MainGiftApiData>>

    @GET("gift/v1/views/giftbox/gifts")
    suspend fun getGiftBoxGiftsDataList(
    ): Response<ApiResult<MainGiftApiData>>

    @GET("gift/v1/rewards/{rewardId}/lucky-draw/{luckyDrawId}")
    suspend fun getLotteryDataList(
        @Path("rewardId") rewardId: String,
        @Path("luckyDrawId") luckyDrawId: String,
        @Query("id") id: String,
    ): Response<ApiResult<LotteryApiData>>

    /**
     * Targets the same rewardId and luckyDrawId pair as getLotteryDataList with a receive suffix
     * and a JSON body, and decodes into the same LotteryApiData.
     */
    @POST("gift/v1/rewards/{rewardId}/lucky-draw/{luckyDrawId}/receive")
    suspend fun getRewardLotteryDataList(
        @Path("rewardId") rewardId: String,
        @Path("luckyDrawId") luckyDrawId: String,
        @Body jsonObject: JsonObject
    ): Response<ApiResult<LotteryApiData>>

    @GET("gift/v1/views/raffle")
    suspend fun getRaffleInfo(
        @Query("rewardId") rewardId: String,
        @Query("uid") uid: String
    ): Response<ApiResult<RaffleApiData>>

    @GET("gift/v1/present/{presentId}/info-to-receive")
    suspend fun getForm(
        @Path("presentId") presentId: String,
        @Query("rewardId") rewardId: String,
        @Query("id") id: String
    ): Response<ApiResult<LotteryRewardApiData>>

    /**
     * Shares its path with getForm; ApiResult is parameterised with Void, so no payload type is
     * decoded from it.
     */
    @POST("gift/v1/present/{presentId}/info-to-receive")
    suspend fun postInfoToReceive(
        @Body jsonObject: JsonObject,
        @Path("presentId") presentId: String
    ): Response<ApiResult<Void>>

    /**
     * The coupon code travels as a path segment, which Retrofit URL-encodes; no body is sent.
     */
    @POST("gift/v1/coupons/{code}")
    suspend fun postCoupon(@Path("code") code: String): Response<ApiResult<CouponApiData>>

    @POST("gift/v1/check-and-receive-free-tickets")
    suspend fun receiveHelixGift(@Body jsonObject: JsonObject): Response<ApiResult<HelixGiftApiData>>

    @POST("gift/v1/gift-tickets/receive")
    suspend fun receiveTicket(@Body jsonObject: JsonObject): Response<ApiResult<MainGiftTicketReceiveApiData>>

    /**
     * The Kotlin name webtoonId maps to the contentId query, and a null value omits that
     * parameter.
     */
    @GET("gift/v1/available-gift-ticket-count")
    suspend fun getAvailableTicketCount(
        @Query("contentId") webtoonId: String?
    ): Response<ApiResult<HomeGiftCountApiData>>

    /**
     * The data type is nullable, so a successful response may carry no last-read payload.
     */
    @GET("gift/v1/last-read-time")
    suspend fun getGiftLastReadTime(
        @Query("eventsLastReadDateTime") eventsLastReadDateTime: String,
        @Query("giftsLastReadDateTime") giftsLastReadDateTime: String,
    ): Response<ApiResult<MainGiftLastReadTimeApiData?>>

    @POST("gift/v1/gift-tickets/{giftId}/receive")
    suspend fun receiveGiftTickets(
        @Path("giftId") giftId: String,
    ): Response<ApiResult<MainGiftTicketReceiveApiData>>
}
