/*
 * Retrofit endpoints for the schedule screen: per-day timetables filtered by placement, the
 * timetable top banner, and content sorting options for a tag. Each returns Response, leaving
 * status checks to the caller.
 */
package com.obnevik.kakaowebtoon.serverapi.api

import com.obnevik.kakaowebtoon.env.common.KWHost
import com.obnevik.kakaowebtoon.env.common.KWHostType
import com.obnevik.kakaowebtoon.serverapi.data.ApiResult
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleApiData
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleSortingApiData
import com.obnevik.kakaowebtoon.serverapi.data.schedule.MainScheduleTopBannerApiData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@KWHost(type = KWHostType.API_SERVER)
interface MainScheduleApi {
    /**
     * placement comes from the caller here, unlike the MainApi section calls that fix it in the
     * path.
     */
    @GET("section/v2/timetables/days")
    suspend fun getScheduleData(
       @Query(value = "placement") placement: String
    ): Response<ApiResult<List<MainScheduleApiData>>>

    @GET("section/v1/timetables/banner")
    suspend fun getScheduleTopBanner(): Response<ApiResult<MainScheduleTopBannerApiData>>

    @GET("section/v2/view/content-sorting-option")
    suspend fun getScheduleSortingOption(@Query("tag") tag: String): Response<ApiResult<MainScheduleSortingApiData>>
}
