/*
 * Declares Retrofit endpoints for the ticket purchase view, purchases, available tickets, the
 * charged summary, refunds and purchase details. Every method is a suspend function that returns a
 * Response wrapper. HTTP error statuses therefore arrive as values rather than exceptions, and the
 * caller checks isSuccessful before reading the nullable ApiResult body.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeTicketApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeTicketCancelApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeTicketHistoryAddApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.more.TicketPurchaseApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.more.TicketPurchaseResponseApiData

import kotlinx.serialization.json.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface TicketApi {

    @GET("ticket/v1/views/ticket-purchase")
    suspend fun getTicketPurchase(
        @Query("contentId") webtoonId: String
    ): Response<ApiResult<TicketPurchaseApiData>?>

    /**
     * The caller builds the JsonObject, which is sent as the whole request body through whichever
     * converter the Retrofit instance uses.
     */
    @POST("ticket/v1/purchases")
    suspend fun postTicketPurchase(
        @Body jsonObject: JsonObject
    ): Response<ApiResult<TicketPurchaseResponseApiData>?>

    @GET("ticket/v2/views/content-home/available-tickets")
    suspend fun getTicketInfo(
        @Query("contentId") webtoonId: String
    ): Response<ApiResult<HomeTicketApiData?>?>

    /**
     * For example, limit=20, cursor=null and contentId="7" request
     * ticket-charged-summary?limit=20&contentId=7, because Retrofit omits null query values and
     * keeps parameter order.
     */
    @GET("ticket/v1/views/ticket-charged-summary")
    suspend fun getTicketChargedInfo(
        @Query("limit") limit : Int,
        @Query("cursor") cursor : String? = "",
        @Query("contentId") contentId: String
    ): Response<ApiResult<HomeTicketHistoryAddApiData>?>

    /**
     * With Response<Void> the body is discarded, so only the status code and headers tell the
     * caller whether the refund went through.
     */
    @POST("ticket/v1/purchases/{purchaseId}/refund")
    suspend fun postRefund(
        @Path("purchaseId") purchaseId: Int
    ): Response<Void>

    @GET("ticket/v1/purchases/{purchaseId}")
    suspend fun getPurchasesInfo(
        @Path("purchaseId") purchaseId: Int
    ): Response<ApiResult<HomeTicketCancelApiData>?>

}
