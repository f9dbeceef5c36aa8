/*
 * Declares the Retrofit calls that feed the main screen tabs: header, weekday series, pick,
 * gidamoo and finish listings, plus top and ranking data. Each returns an RxJava Single of the raw
 * Response, so HTTP errors come back as emissions the caller must check. Paths that start with a
 * slash resolve from the host root, while the op/ paths resolve under the base URL's own path.
 */
package net.daum.android.webtoon.core.remote.api

import io.reactivex.Single

import net.daum.android.webtoon.core.remote.data.MainHeaderApiData
import net.daum.android.webtoon.core.remote.data.MainPickCollectionApiData
import net.daum.android.webtoon.core.remote.data.MainPickLeagueApiData
import net.daum.android.webtoon.core.remote.data.MainTopApiData
import net.daum.android.webtoon.core.remote.data.MainTopLeagueApiData
import net.daum.android.webtoon.core.remote.data.RankListApiData
import net.daum.android.webtoon.core.remote.data.WebtoonInfoApiData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paging calls take page and size as query values. Nullable query arguments such as sortType or
 * genres are left out of the URL when null. Each element of a genres list becomes its own genres
 * parameter, for example genres=1&genres=3, and an empty list adds none.
 */
interface MainApi {

    // 메인 탭 헤더
    @GET("op/display-tab")
    fun getMainHeaderData(): Single<Response<List<MainHeaderApiData>>>

    // 주간 탭
    @GET("/display-tabs/series/{weekday}")
    fun getSeriesDataList(@Path("weekday") weekday: String): Single<Response<List<WebtoonInfoApiData>>>

    // 주간전체 탭
    @GET("/display-tabs/series")
    fun getSeriesAllDataList(@Query("sortType") sortType: String?,
                             @Query("page") page: Int,
                             @Query("size") size: Int): Single<Response<List<WebtoonInfoApiData>>>

    // 주간 새로연재 탭
    @GET("/display-tabs/series/new")
    fun getSeriesNewDataList(@Query("page") page: Int,
                             @Query("size") size: Int): Single<Response<List<WebtoonInfoApiData>>>

    // 픽 탭
    @GET("/display-tabs/pick/leagues")
    fun getPickLeagueDataList(@Query("page") page: Int,
                              @Query("size") size: Int): Single<Response<List<MainPickLeagueApiData>>>

    /**
     * Takes a platform string as the only filter and returns pick collections without paging.
     */
    @GET("/display-tabs/pick/collections")
    fun getPickCollectionDataList(@Query("platform") platform: String): Single<Response<List<MainPickCollectionApiData>>>

    // 기다무 탭
    @GET("/display-tabs/gidamoos")
    fun getGidamooDataList(@Query("sortType") sortType: String,
                           @Query("genres") genres: List<Int>,
                           @Query("finishType") finishType: String,
                           @Query("newEntry") newEntry: Boolean,
                           @Query("page") page: Int,
                           @Query("size") size: Int): Single<Response<List<WebtoonInfoApiData>>>

    // 기다무 새로나온
    @GET("/display-tabs/gidamoos/new")
    fun getGidamooNewDataList(): Single<Response<List<WebtoonInfoApiData>>>

    // 완결 탭
    @GET("/display-tabs/finish")
    fun getCompleteDataList(@Query("sortType") sortType: String?,
                            @Query("genres") genres: List<Int>?,
                            @Query("contentStartSize") contentStartSize: Int,
                            @Query("contentEndSize") contentEndSize: Int,
                            @Query("page") page: Int,
                            @Query("size") size: Int): Single<Response<List<WebtoonInfoApiData>>>

    @GET("/display-tabs/finish/musts")
    fun getCompleteMustData(): Single<Response<List<WebtoonInfoApiData>>>

    @GET("op/top")
    fun getMainTopData(@Query("userId") userId: String,
                       @Query("type") type: String,
                       @Query("da") da: String): Single<Response<MainTopApiData>>

    @GET("op/ranking/leagues")
    fun getMajorLeagueData(): Single<Response<MainTopLeagueApiData>>

    /**
     * The tab name fills the path segment after op/, so getRankListData("x") requests op/x.
     * Retrofit URL-encodes the name because encoded is not set.
     */
    @GET("op/{tabName}")
    fun getRankListData(@Path("tabName") tabName: String): Single<Response<RankListApiData>>
}
