/*
 * Declares Retrofit calls for total search, suggestions and popular keywords, and for reporting
 * keyword clicks and impressions to the recommendation service.
 */
package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single

import java.util.ArrayList

import net.daum.android.webtoon.core.remote.data.PopularKeywordApiData
import net.daum.android.webtoon.core.remote.data.SearchApiData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchApi {

    /**
     * With encoded = true the text goes into the path as given, so callers must percent-encode it
     * beforehand; a space or slash left raw changes the URL.
     */
    @GET("/search/total/{searchText}")
    fun getSearchResult(@Path("searchText", encoded = true) searchText: String?): Single<Response<List<SearchApiData>>>

    @GET("/search/suggest/{searchText}")
    fun getSuggestResult(@Path("searchText", encoded = true) searchText: String?): Single<Response<ArrayList<String>>>

    @GET("/recommendation/keywords/{tiaraUUID}")
    fun getPopularKeyword(@Path("tiaraUUID") tiaraUUID: String): Single<Response<PopularKeywordApiData>>

    @POST("/recommendation/keywords/{id}/item-click")
    fun notifyClickToros(
        @Path("id") keywordId: Int?,
        @Query("uuid") tiaraUUID: String?,
        @Query("impressionId") impressionId: String?
    ): Single<Response<Void>>

    /**
     * Each id in recommendKeywordIds becomes a separate keywordIds query parameter, and a null
     * uuid or impressionId is left out.
     */
    @POST("/recommendation/keywords/{id}/item-imp")
    fun notifyViewToros(@Path("id") recommendKeywordId: Int,
                        @Query("keywordIds") recommendKeywordIds: ArrayList<Int>,
                        @Query("uuid") tiaraUUID: String?,
                        @Query("impressionId") impressionId: String?): Single<Response<Void>>

}
