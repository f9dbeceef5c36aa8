/*
 * Holds a single CampaignInteractor that forwards each campaign request unchanged to a CampaignApi
 * obtained from AdApiFactory. No threading or error handling is applied here, so the caller
 * chooses schedulers and checks each Response status.
 */
package net.daum.android.webtoon.advertisement.repository.remote.interactor

import com.google.gson.JsonObject

import io.reactivex.Single

import net.daum.android.webtoon.advertisement.domain.ApplyCampaign
import net.daum.android.webtoon.advertisement.domain.Campaign
import net.daum.android.webtoon.advertisement.domain.Campaigns
import net.daum.android.webtoon.advertisement.domain.ResponseMessage
import net.daum.android.webtoon.advertisement.repository.remote.AdApiFactory
import net.daum.android.webtoon.advertisement.repository.remote.api.CampaignApi

import retrofit2.Response

class CampaignInteractor private constructor() {
    /**
     * The Holder object is initialised on first use, and the lazy companion property defers even
     * that until instance is first read; the private constructor keeps it the only instance.
     */
    private object Holder {
        val instance = CampaignInteractor()
    }

    companion object {
        val instance by lazy { Holder.instance }
    }

    private val api = AdApiFactory.instance.campaignBuild(CampaignApi::class.java)

    fun getCampaigns(): Single<Response<Campaigns>> {
        return api.campaigns()
    }

    fun getCampaign(campaignId: Long): Single<Response<Campaign>> {
        return api.campaign(campaignId)
    }

    fun applyCampaign(campaignId: Long): Single<Response<ApplyCampaign>> {
        return api.applyCampaign(campaignId)
    }

    fun applyCampaignComplete(campaignId: Long, rewardApplyData : JsonObject): Single<Response<ResponseMessage>> {
        return api.applyCampaignComplete(campaignId, rewardApplyData)
    }
}
