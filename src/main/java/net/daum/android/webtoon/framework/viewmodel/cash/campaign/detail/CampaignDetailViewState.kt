/*
 * Holds the immutable state the campaign detail screen renders: an enum saying what changed, plus
 * an optional error, the loaded rows and the result of a reward apply.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailViewData

data class CampaignDetailViewState(val uiNotification: CampaignDetailViewState.UiNotification
                                    , val errorInfo: ErrorInfo? = null
                                    , val datas: List<CampaignDetailViewData>? = null
                                    , val appliedData:CampaignDetailViewData.RewardApplyData? = null) : MviViewState {
    companion object {
        /**
         * Starting state with only UI_INIT set, so the error, data and applied result all stay
         * null.
         */
        fun idle() = CampaignDetailViewState(UiNotification.UI_INIT)
    }

    enum class UiNotification {
        UI_INIT
        , UI_CAMPAIGN_DETAIL_PRE_DATA_CHANGED
        , UI_CAMPAIGN_DETAIL_DATA_CHANGED
        , UI_CAMPAIGN_DETAIL_DATA_LOAD_FAILURE
        , UI_CAMPAIGN_DETAIL_DATA_LOADING
        , UI_CAMPAIGN_DETAIL_APPLIED
        , UI_CAMPAIGN_DETAIL_APPLY_DATA_FAILURE
    }

    /**
     * errorCode falls back to 0 when only a message is given.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)
}
