/*
 * Declares billing calls to the server tagged KWHostType.API_SERVER, all under the billing/
 * prefix. They cover account balances and details, payment history pages, cash receipt lookup,
 * deletion and update, payment intro data, item lookup, and the gplay request and complete calls.
 * Account and intro calls carry the site code and user id as path segments, while cash receipt
 * calls pass the user id as a query parameter. Bodies are either a caller-built JsonObject or the
 * typed BillingRequestBody and BillingCompleteBody, serialized by the Retrofit instance's
 * converter.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.BalancesDetailApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.CashReceiptApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.CompleteApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.IntroApiData
import com.obnevik.kakaowebtoon.serverapi.data.billing.RequestApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.cashhistory.CashHistoryAddApiData
import com.obnevik.kakaowebtoon.serverapi.request.BillingCompleteBody
import com.obnevik.kakaowebtoon.serverapi.request.BillingRequestBody
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface BillingApi {

    @GET("billing/v1/accounts/balances/{siteCode}/{userId}")
    suspend fun getBalances(
        @Path("siteCode") siteCode: String,
        @Path("userId") userId: String
    ): Response<ApiResult<BalancesApiData>>

    @GET("billing/v1/accounts/details/{siteCode}/{userId}")
    suspend fun getDetails(
        @Path("siteCode") siteCode: String,
        @Path("userId") userId: String
    ): Response<ApiResult<BalancesDetailApiData>>

    /**
     * Fetches one page of payment history. With month 3, pageNo 1 and pageSize 20, the query
     * becomes ?month=3&pageNo=1&pageSize=20 after the two path segments.
     */
    @GET("billing/v1/accounts/payments/{siteCode}/{userId}")
    suspend fun getPayments(
        @Path("siteCode") siteCode: String,
        @Path("userId") userId: String,
        @Query("month") month: Int,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): Response<ApiResult<CashHistoryAddApiData>>

    @GET("billing/v1/cash-receipt/info")
    suspend fun getCashReceiptInfo(@Query("user_id") userId: String): Response<ApiResult<CashReceiptApiData>>

    /**
     * The Kotlin paymentId is sent under the query name credit_id.
     */
    @GET("billing/v1/cash-receipt/issue-info")
    suspend fun getCashReceiptIssueInfo(
        @Query("user_id") userId: String,
        @Query("credit_id") paymentId: Long
    ): Response<ApiResult<CashReceiptApiData>>

    /**
     * Deletion is a POST, not a DELETE, and carries a JsonObject whose keys the caller builds.
     */
    @POST("billing/v1/cash-receipt/delete")
    suspend fun deleteCashReceipt(@Body body: JsonObject): Response<ApiResult<CashReceiptApiData>>

    @PATCH("billing/v1/cash-receipt/update")
    suspend fun updateCashReceipt(@Body body: JsonObject): Response<ApiResult<CashReceiptApiData>>

    /**
     * Same URL, path parameters and return type as getDetails; only the Kotlin name differs.
     */
    @GET("billing/v1/accounts/details/{siteCode}/{userId}")
    suspend fun getSuspendDetails(
        @Path("siteCode") siteCode: String,
        @Path("userId") userId: String,
    ): Response<ApiResult<BalancesDetailApiData>>

    /**
     * The Kotlin argument user_id fills the {userId} segment, and lang is sent as the langCode
     * query parameter.
     */
    @GET("billing/v2/payments/intro/{siteCode}/{userId}/{viewType}")
    suspend fun getIntro(
        @Path("siteCode") siteCode: String,
        @Path("userId") user_id: String,
        @Path("viewType") viewType: String,
        @Query("langCode") lang: String
    ): Response<ApiResult<IntroApiData>>

    @GET("billing/v1/payments/items/{payItemId}")
    suspend fun getItems(@Path("payItemId") payItemId: String): Response<ApiResult<String>>

    /**
     * request and complete share the v2 gplay path, and each sends a typed body instead of a raw
     * JsonObject.
     */
    @POST("billing/v2/payments/gplay/request")
    suspend fun request(@Body body: BillingRequestBody): Response<ApiResult<RequestApiData>>

    @POST("billing/v2/payments/gplay/complete")
    suspend fun complete(@Body body: BillingCompleteBody): Response<ApiResult<CompleteApiData>>

}
