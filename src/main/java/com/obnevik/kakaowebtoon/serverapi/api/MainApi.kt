/*
 * Retrofit endpoints for the main screen: top bundles by tag, the display summary, special
 * sections, bridge pages, Gidamoo hot and new lists, featured recommendations, ranking and the
 * ticker. Several section calls differ only by the placement query; most fix it in the path, while
 * getTopRanking takes it from the caller.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.main.MainContentApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainGidamooApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainRecommendApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainRecommendTickerApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainSpecialApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainSpecialBridgeApiData
import com.obnevik.kakaowebtoon.serverapi.data.main.MainTopApiData
import com.obnevik.kakaowebtoon.serverapi.data.ranking.MainRankingApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface MainApi {
    @GET("section/v1/view/bundles")
    suspend fun getTopDataList(
        @Query(value = "tag") tag: String
    ): Response<ApiResult<MainTopApiData>>

    @GET("section/v1/display/summary")
    suspend fun getMainDataList(
    ): Response<ApiResult<List<MainContentApiData>>>

    /**
     * The placement query is written into the relative URL, which Retrofit allows because it has
     * no {} block, so callers cannot change it.
     */
    @GET("section/v2/sections?placement=main_special")
    suspend fun getSpecialDataList(
    ): Response<ApiResult<List<MainSpecialApiData>>>

    /**
     * bridgePageId is converted to text and URL-encoded into the path segment.
     */
    @GET("bridge-page/v1/bridge-pages/{bridgePageId}")
    suspend fun getBridgePagesDataList(
        @Path("bridgePageId") bridgePageId: Long
    ): Response<ApiResult<MainSpecialBridgeApiData>>

    @GET("section/v4/sections?placement=gidamoo_plus_hot")
    suspend fun getGidamooHotDataList(
    ): Response<ApiResult<List<MainGidamooApiData>>>

    @GET("section/v4/sections?placement=gidamoo_plus_new")
    suspend fun getGidamooNewDataList(
    ): Response<ApiResult<List<MainGidamooApiData>>>

    @GET("section/v4/sections?placement=main_featured")
    suspend fun getRecommendDataList(
    ): Response<ApiResult<List<MainRecommendApiData>>>

    @GET("section/v4/sections")
    suspend fun getTopRanking(@Query("placement") placement: String?): Response<ApiResult<List<MainRankingApiData>>>

    /**
     * The Kotlin parameter isNew is sent under the query name isNewbie.
     */
    @GET("notification/v1/ticker")
    suspend fun getTickerData(
        @Query("isNewbie") isNew: Boolean
    ): Response<ApiResult<List<MainRecommendTickerApiData>>>
}
