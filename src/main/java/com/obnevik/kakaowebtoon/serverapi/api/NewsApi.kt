/*
 * Retrofit endpoints for the news area: Gidamoo timers, menu notices, my news, per-content notices
 * and their last-read time, global last-read times, marking news read, and notification and
 * sleep-mode preferences. Notice and news lists page by cursor and limit, while timers page by
 * offset and limit. Suspend calls return Response, so callers handle status codes.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.home.ContentNoticeApiData
import com.obnevik.kakaowebtoon.serverapi.data.home.more.HomeContentNoticeApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.MenuNoticeApiData
import com.obnevik.kakaowebtoon.serverapi.data.menu.setting.NotificationPreferenceApiData
import com.obnevik.kakaowebtoon.serverapi.data.news.GidamooNewsApiData
import com.obnevik.kakaowebtoon.serverapi.data.news.MyNewsApiData
import com.obnevik.kakaowebtoon.serverapi.data.news.NewsLastReadTimeApiData
import com.obnevik.kakaowebtoon.serverapi.request.NewsReadBody
import kotlinx.serialization.json.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface NewsApi {
    /**
     * offset defaults to 0 but limit has no default, so calls that skip offset must pass limit by
     * name.
     */
    @GET("ticket/v1/views/wait-for-free-timers")
    suspend fun getGidamooNewsList(
        @Query(value = "offset") offset: Int = 0,
        @Query(value = "limit") limit: Int
    ): Response<ApiResult<List<GidamooNewsApiData>>>

    /**
     * Retrofit omits a null cursor, whereas the default value is still sent as a cursor parameter.
     */
    @GET("notification/v1/notice")
    suspend fun getMenuNotice(
        @Query(value = "cursor") cursor: String? = "",
        @Query(value = "limit") limit: Int
    ): Response<ApiResult<List<MenuNoticeApiData>>>

    @GET("notification/v1/news")
    suspend fun getMyNewsList(
        @Query(value = "cursor") cursor: String? = "",
        @Query(value = "limit") limit: Int
    ): Response<ApiResult<List<MyNewsApiData>>>

    /**
     * mainNotice=true is fixed in the relative URL while contentId fills the path; Retrofit
     * permits this because the query part has no {} block.
     */
    @GET("notification/v1/content-notice/{contentId}?mainNotice=true")
    suspend fun getContentNotice(
        @Path(value = "contentId") contentId: String
    ): Response<ApiResult<List<ContentNoticeApiData>>>

    /**
     * Three read times go in one request; the last Kotlin name differs in case from its query
     * name.
     */
    @GET("notification/v1/last-read-time")
    suspend fun getLastReadTime(
        @Query(value = "newsLastReadDateTime") newsLastReadDateTime: String,
        @Query(value = "waitForFreeLastReadDateTime") waitForFreeLastReadDateTime: String,
        @Query(value = "noticeLastReadDateTime") noticeLastReadDatetime: String,
    ): Response<ApiResult<NewsLastReadTimeApiData>>

    @GET("notification/v1/content-notice/{contentId}/last-read-time")
    suspend fun getContentNoticeDot(
        @Path(value = "contentId") contentId: String
    ): Response<ApiResult<HomeContentNoticeApiData>>

    /**
     * encoded = true inserts ids without further URL-encoding, so the caller must supply an
     * already encoded value; null omits the parameter.
     */
    @DELETE("episode/v1/views/wait-for-free-timers")
    suspend fun deleteGidamooNews(@Query("ids", encoded = true) ids: String?): Response<Void>

    @POST("notification/v1/news/read")
    suspend fun sendReadNews(@Body body: NewsReadBody): Response<Void>

    @GET("notification/v1/preferences")
    suspend fun getNotificationPreferences(
        @Query("deviceId") deviceId: String,
    ): Response<ApiResult<NotificationPreferenceApiData>>

    @PUT("notification/v1/preferences/notification")
    suspend fun putNotificationPreferences(
        @Body body: JsonObject,
    ): Response<ApiResult<NotificationPreferenceApiData>>

    @PUT("notification/v1/preferences/sleep-mode")
    suspend fun putSleepModePreferences(
        @Body body: JsonObject,
    ): Response<ApiResult<NotificationPreferenceApiData>>
}
