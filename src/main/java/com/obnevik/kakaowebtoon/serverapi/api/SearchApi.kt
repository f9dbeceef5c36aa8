/*
 * Retrofit endpoints for search: the genre list, typed-word suggestions, and paged content and
 * keyword searches. The two search calls take identical offset, limit and word queries and decode
 * into the same SearchApiData, differing only in path.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.search.SearchApiData
import com.obnevik.kakaowebtoon.serverapi.data.search.SearchGenreApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface SearchApi {

    @GET("search/v1/genres")
    suspend fun getGenres(): Response<ApiResult<List<SearchGenreApiData>>>

    /**
     * Returns plain strings rather than data objects; Retrofit URL-encodes word as a query value.
     */
    @GET("search/v1/search/suggestions")
    suspend fun getSuggestions(
        @Query("limit") limit: Int,
        @Query("word") word: String,
    ): Response<ApiResult<List<String>>>

    @GET("search/v2/content")
    suspend fun search(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("word") word: String
    ): Response<ApiResult<SearchApiData>>

    @GET("search/v2/keyword")
    suspend fun searchKeyword(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("word") word: String
    ): Response<ApiResult<SearchApiData>>

}
