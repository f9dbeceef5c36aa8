/*
 * Declares the Retrofit endpoints for the Trevi reward ad flow: offer wall and bridge lookups,
 * apply and install notices, and tracking. The Rx calls return a Single of the raw Response, while
 * track returns a plain Call.
 */
package net.daum.android.webtoon.advertisement.repository.remote.api

import com.google.gson.JsonObject

import io.reactivex.Single

import java.util.HashMap

import net.daum.android.webtoon.advertisement.constant.AdActionType
import net.daum.android.webtoon.advertisement.domain.ApplyResponse
import net.daum.android.webtoon.advertisement.domain.OfferWall

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface TreviApi {
    /**
     * Each map entry becomes one query parameter, so the caller decides exactly which parameters
     * are sent.
     */
    @GET("/ad/trevi/reward/offerwall")
    fun offerWall(@QueryMap params: HashMap<String, String>): Single<Response<OfferWall>>

    @Headers("Content-Type: application/json")
    @POST("/ad/trevi/apply")
    fun applyTrevi(@Body jsonObject: JsonObject): Single<Response<ApplyResponse>>

    @Headers("Content-Type: application/json")
    @POST("/ad/trevi/notify/installed")
    fun notifyInstalled(@Body jsonObject: JsonObject): Single<Response<ApplyResponse>>

    @GET("/ad/trevi/reward/bridge")
    fun getBridge(@QueryMap params: HashMap<String, String>): Single<Response<OfferWall>>

    /**
     * Nothing is sent until the caller executes or enqueues this Call, and the Void response body
     * is discarded.
     */
    @GET("/ad/trevi/track")
    fun track(@Query("ask") trackCode: String, @Query("actType") actionType: AdActionType, @Query("env") env: String): Call<Void>
}
