/*
 * Declares content-home calls to the server tagged KWHostType.API_SERVER: a content's decorated
 * info, its profile, and the content-home advertisement.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeInfoApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeWebtoonApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface HomeApi {
    /**
     * Both decorator calls put webtoonId in the path; the profile call only adds a /profile
     * suffix.
     */
    @GET("decorator/v2/decorator/contents/{webtoonId}")
    suspend fun getWebtoonInfo(@Path("webtoonId") webtoonId: String): Response<ApiResult<HomeWebtoonApiData>>

    @GET("decorator/v2/decorator/contents/{webtoonId}/profile")
    suspend fun getWebtoonInfoProfile(@Path("webtoonId") webtoonId: String): Response<ApiResult<HomeInfoApiData>>

    /**
     * Here webtoonId is sent as the contentId query parameter instead of as a path segment.
     */
    @GET("section/v1/view/advertisements/content-home")
    suspend fun getAdvertisement(@Query("contentId") webtoonId: String): Response<ApiResult<Advertisement>>
}
