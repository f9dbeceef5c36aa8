/*
 * Defines the actions that campaign detail intents map to: a pre-load keyed by content id, and a
 * load and an apply keyed by campaign id.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail

import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class CampaignDetailAction : MviAction {
    data class PreDataLoad(val dspContentId : Long = -1L) : CampaignDetailAction()

    data class DataLoad(
        val campaignId : Long,
        val isReload : Boolean = false
    ) : CampaignDetailAction()

    data class ApplyCampaign(val campaignId : Long) : CampaignDetailAction()
}
