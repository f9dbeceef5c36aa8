/*
 * Declares content-home episode calls to the server tagged KWHostType.API_SERVER: paging a
 * content's episode list and deleting its read-episode history.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.HomeEpisodeApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(KWHostType.API_SERVER)
interface HomeEpisodeApi {

    /**
     * webtoonId fills the {contentId} segment, while limit, offset and sort go in the query
     * string.
     */
    @GET("episode/v2/views/content-home/contents/{contentId}/episodes")
    suspend fun getEpisodeList(@Path("contentId") webtoonId: String, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("sort") sort:String): Response<ApiResult<HomeEpisodeApiData>>

    @HTTP(method = "DELETE", path = "episode/v1/read-episodes/contents/{webtoonId}", hasBody = true)
    suspend fun deleteAllReadHistory(@Path("webtoonId") webtoonId: String): Response<Void>
}
