/*
 * Intents the campaign detail screen can send; actionFromIntent turns each into its matching
 * action and copies campaignId and isReload unchanged.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail

import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class CampaignDetailIntent : MviIntent {
    data class PreDataLoad(val campaignId: Long = -1L) : CampaignDetailIntent()

    data class DataLoad(val campaignId: Long, val isReload: Boolean = false) : CampaignDetailIntent()

    data class ApplyCampaign(val campaignId: Long) : CampaignDetailIntent()
}
