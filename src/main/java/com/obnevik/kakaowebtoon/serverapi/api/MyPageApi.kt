/*
 * Retrofit endpoints for my-page history: paging recently read contents and deleting them, paging
 * purchased episodes and purchased contents, and showing or hiding a purchase. List calls page by
 * limit and offset; mutations return Response<Void>, so success is judged by status code alone.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyPurchasedContentApiData
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyPurchasedEpisodeApiData
import com.obnevik.kakaowebtoon.serverapi.data.mypage.MyRecentContentApiData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface MyPageApi {
    /**
     * A null sort is dropped from the query string.
     */
    @GET("history/v2/views/recent-read-content")
    suspend fun getMyRecentAllList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("sort") sort: String?,
    ): Response<ApiResult<List<MyRecentContentApiData>>>

    @HTTP(method = "DELETE", path = "history/v2/recent-read-contents", hasBody = true)
    suspend fun deleteMyRecent(
        @Body body: List<Long>
    ): Response<Void>

    @GET("history/v1/episode-purchased")
    suspend fun getMyPurchasedEpisodeList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("contentId") contentId: Long,
    ): Response<ApiResult<MyPurchasedEpisodeApiData>>

    @GET("history/v2/views/purchased-content/edit")
    suspend fun getMyPurchasedContentList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("sort") sort: String?,
    ): Response<ApiResult<List<MyPurchasedContentApiData>>>

    @PUT("history/v2/purchased-contents/{id}/display")
    suspend fun showMyPurchased(
        @Path("id") purchaseId: Long
    ): Response<Void>

    @PUT("history/v2/purchased-contents/{id}/hide")
    suspend fun hideMyPurchased(
        @Path("id") purchaseId: Long
    ): Response<Void>
}
