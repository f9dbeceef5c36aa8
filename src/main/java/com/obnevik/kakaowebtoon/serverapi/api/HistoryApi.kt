/*
 * Declares history calls to the server tagged KWHostType.API_SERVER: used tickets, charged
 * tickets, used cash, and whether a paid ticket exists. Every list call takes limit and offset as
 * query parameters and returns a plain List for one page. The paid-ticket check sits under
 * episode/ instead of history/ and takes no arguments.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.menu.HasPaidTicketApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.cashhistory.CashHistoryUsedApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory.TicketHistoryAddApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory.TicketHistoryUsedApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface HistoryApi {

    @GET("history/v1/ticket-used")
    suspend fun getTicketUsedList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("contentId") contentId: String? = null
    ): Response<ApiResult<List<TicketHistoryUsedApiData>>>

    /**
     * Same endpoint, parameters and return type as getTicketUsedList.
     */
    @GET("history/v1/ticket-used")
    suspend fun getTicketUsedListResponse(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("contentId") contentId: String? = null
    ): Response<ApiResult<List<TicketHistoryUsedApiData>>>

    /**
     * Charged tickets page the same way as used tickets but take no contentId filter.
     */
    @GET("history/v1/ticket-charged")
    suspend fun getTicketAddList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Response<ApiResult<List<TicketHistoryAddApiData>>>

    @GET("episode/v1/views/has-paid-ticket")
    suspend fun getHasPaidTicket(): Response<ApiResult<HasPaidTicketApiData>>

    /**
     * Used cash pages by limit and offset like the ticket lists.
     */
    @GET("history/v1/cash-used")
    suspend fun getCashUsed(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Response<ApiResult<List<CashHistoryUsedApiData>>>
}
