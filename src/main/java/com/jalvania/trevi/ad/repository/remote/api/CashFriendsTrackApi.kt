package com.jalvania.trevi.ad.repository.remote.api

import com.jalvania.trevi.ad.constants.TreviAdUrl
import com.jalvania.trevi.ad.constants.TreviAdUrlType
import com.jalvania.trevi.ad.domain.CashFriendsCPVTrackApiData
import com.jalvania.trevi.ad.domain.TrackResponse
import com.jalvania.trevi.ad.domain.TreviBannerAdTrackApiData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Shared constant so every caller sends exactly the same spelling.
 */
internal const val ACT_TYPE_DO_NOT_DISPLAY = "DO_NOT_DISPLAY"

/**
 * Reports to the ad server: impressions, clicks and "do not display" of a banner ([sendTracking]),
 * video progress ([sendCpvTracking]), and the creative's own log URLs ([log], or [sendJsonLog] for a
 * URL too long to send as is).
 */
@TreviAdUrl(type = TreviAdUrlType.TRACKING_SERVER)
internal interface CashFriendsTrackApi {

    @GET("track")
    suspend fun sendTracking(
        @Query("ask") ask: String,
        @Query("actType") actType: String,
        @Query("env") env: String
    ): TreviBannerAdTrackApiData

    @GET("track/cpv")
    suspend fun sendCpvTracking(
        @Query("ask") ask: String,
        @Query("actType") actType: String,
        @Query("env") env: String
    ): CashFriendsCPVTrackApiData

    @GET
    suspend fun log(@Url url: String): TrackResponse

    @POST
    suspend fun sendJsonLog(
        @Url baseUrl: String,
        @Body queryParams: Map<String, String>
    ): TrackResponse
}
