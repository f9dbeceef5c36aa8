/*
 * Results that the view model's reducer turns into view state, each under its own uiNotification;
 * DataLoading and the two failures carry no campaign view data.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailViewData

sealed class CampaignDetailResult : MviResult {

    data class PreDataChanged(val datas: List<CampaignDetailViewData>) : CampaignDetailResult()

    /**
     * Unlike PreDataChanged, the list may be null, and the reducer writes that null straight into
     * the state's datas.
     */
    data class DataChanged(val datas: List<CampaignDetailViewData>?) : CampaignDetailResult()

    data class DataLoadFailure(val errorMessage: String) : CampaignDetailResult()

    object DataLoading : CampaignDetailResult()

    data class ApplyCampaign(val appliedData: CampaignDetailViewData.RewardApplyData) : CampaignDetailResult()

    data class ApplyDataFailure(val errorMessage: String) : CampaignDetailResult()
}
