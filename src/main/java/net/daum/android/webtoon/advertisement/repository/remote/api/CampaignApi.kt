/*
 * Declares the Retrofit endpoints for listing campaigns, fetching one, applying to one and
 * submitting its completion for a reward. Each call returns a Single of the raw Response, so HTTP
 * error statuses arrive as a Response to check, not as an Rx error.
 */
package net.daum.android.webtoon.advertisement.repository.remote.api

import com.google.gson.JsonObject

import io.reactivex.Single

import net.daum.android.webtoon.advertisement.domain.ApplyCampaign
import net.daum.android.webtoon.advertisement.domain.Campaign
import net.daum.android.webtoon.advertisement.domain.Campaigns
import net.daum.android.webtoon.advertisement.domain.ResponseMessage

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface CampaignApi {
    @GET("/campaigns/")
    fun campaigns(): Single<Response<Campaigns>>

    /**
     * The Long id is inserted as its decimal text, so 42 requests /campaigns/42.
     */
    @GET("/campaigns/{campaignId}")
    fun campaign(@Path("campaignId") campaignId: Long): Single<Response<Campaign>>

    @POST("/campaigns/{campaignId}/apply")
    fun applyCampaign(@Path("campaignId") campaignId: Long): Single<Response<ApplyCampaign>>

    //보상 지급
    @Headers("Content-Type: application/json")
    @POST("/campaigns/{campaignId}/complete")
    fun applyCampaignComplete(@Path("campaignId") campaignId: Long, @Body rewardApplyData: JsonObject): Single<Response<ResponseMessage>>
}
