/*
 * Loads a campaign, or applies to one, through AdManagerHelper and turns each AdApiResponse into a
 * Single that either emits view data or fails with a WebtoonException. A successful load becomes
 * an ordered list: the top image, the main data, and then two text sections. An empty result
 * counts as an error and uses a localized message. A successful apply becomes RewardApplyData, and
 * every failure carries the server's error message.
 */
package net.daum.android.webtoon.framework.repository.cash.campaign.detail

import io.reactivex.Single
import net.daum.android.webtoon.advertisement.domain.ApplyCampaign
import net.daum.android.webtoon.advertisement.domain.Campaign
import net.daum.android.webtoon.advertisement.repository.remote.AdApiResponse
import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper

class CampaignDetailRemoteDataSource {

    fun getCampaign(campaignId: Long): Single<List<CampaignDetailViewData>> {
        return AdManagerHelper.loadCampaign(campaignId)
                .flatMap {
                    when (it) {
                        is AdApiResponse.AdApiSuccess -> {
                            val result = convertCampaignDataToViewData(it.result)
                            // The list is empty only when the success payload was null, because a
                            // non-null payload always yields four items.
                            if (result.isEmpty()) {
                                // The message string is read through AppContextHolder only when
                                // this inner Single is subscribed.
                                Single.create { emit ->
                                    emit.onError(WebtoonException(AppContextHolder.getContext().getString(R.string.cash_no_data_message)))
                                }
                            } else {
                                Single.just(result)
                            }
                        }
                        is AdApiResponse.AdApiFailure -> {
                            Single.create { emit ->
                                emit.onError(WebtoonException(it.errorMessage))
                            }

                        }
                    }
                }
    }

    fun applyCampaign(campaignId: Long): Single<CampaignDetailViewData.RewardApplyData> {
        return AdManagerHelper.applyCampaign(campaignId)
                .flatMap {
                    when (it) {
                        is AdApiResponse.AdApiSuccess -> {
                            // A null payload still succeeds here and gives a default
                            // RewardApplyData; unlike getCampaign, it is not turned into an error.
                            Single.just(convertApplyDataToViewData(it.result))
                        }
                        is AdApiResponse.AdApiFailure -> {
                            Single.create { emit ->
                                emit.onError(WebtoonException(it.errorMessage))
                            }

                        }
                    }
                }
    }

    /**
     * The order matters: index 0 is the top image and index 1 is the main data, which
     * CampaignDetailRepository finds by its type.
     */
    private fun convertCampaignDataToViewData(apiData: Campaign?): List<CampaignDetailViewData> {
        val items = mutableListOf<CampaignDetailViewData>()

        if (apiData != null) {
            items.add(CampaignDetailViewData.DetailTopImage(apiData.image))

            items.add(CampaignDetailViewData.DetailMainData(
                apiData.id,
                apiData.image,
                apiData.rewardUnit,
                apiData.rewardAmount,
                apiData.title,
                apiData.copy,
                apiData.mission?.webtoonEpisodeId ?: 0L,
                apiData.userStatus == "complete"
            ))

            // The section contents are the manual and notice texts exactly as the server sends
            // them.
            items.add(CampaignDetailViewData.DetailSectionData(headline = "참여 방법", contents = apiData.manual))
            items.add(CampaignDetailViewData.DetailSectionData(headline = "이용 안내", contents = apiData.notice))
        }

        return items
    }

    private fun convertApplyDataToViewData(apiData: ApplyCampaign?): CampaignDetailViewData.RewardApplyData {
        return if (apiData != null) {
            CampaignDetailViewData.RewardApplyData(apiData.alreadyComplete, apiData.campaignId, apiData.contentUserId, apiData.id, apiData.status, apiData.token)
        } else {
            CampaignDetailViewData.RewardApplyData()
        }
    }

}
