/*
 * Turns campaign detail intents into actions and folds results back into CampaignDetailViewState.
 * The screen sends an intent, actionFromIntent maps it to an action, and the processor holder
 * passed to the WebtoonViewModel base class pairs with the generic Intent, Action, Result and
 * ViewState types. viewStateChange then reduces each result into a new state, starting from
 * getViewStateIdle. Every reduction copies the previous state and changes only the notification
 * and that result's own payload.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.UiNotification.UI_CAMPAIGN_DETAIL_APPLIED
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.UiNotification.UI_CAMPAIGN_DETAIL_APPLY_DATA_FAILURE
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.UiNotification.UI_CAMPAIGN_DETAIL_DATA_CHANGED
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.UiNotification.UI_CAMPAIGN_DETAIL_DATA_LOADING
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.UiNotification.UI_CAMPAIGN_DETAIL_DATA_LOAD_FAILURE
import net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail.CampaignDetailViewState.UiNotification.UI_CAMPAIGN_DETAIL_PRE_DATA_CHANGED

class CampaignDetailViewModel(
    campaignDetailActionProcessorHolder: CampaignDetailActionProcessorHolder
) : WebtoonViewModel<CampaignDetailIntent, CampaignDetailAction, CampaignDetailResult, CampaignDetailViewState>(
    campaignDetailActionProcessorHolder
) {
    /**
     * Every branch sets uiNotification, so the view can tell which result produced the state. All
     * other fields carry over through copy. An errorInfo from a failure therefore stays after a
     * later DataChanged, and DataLoading keeps the datas already on screen. For example,
     * PreDataChanged, then DataLoading, then DataLoadFailure leaves the pre-loaded datas in place
     * alongside the new errorInfo.
     */
    override fun viewStateChange(): BiFunction<CampaignDetailViewState, CampaignDetailResult, CampaignDetailViewState> {
        // The when is an expression over a sealed type, so adding a CampaignDetailResult subtype
        // will not compile until it gets a branch here.
        return BiFunction { previousState, result ->

            when (result) {
                is CampaignDetailResult.PreDataChanged -> previousState.copy(
                    uiNotification = UI_CAMPAIGN_DETAIL_PRE_DATA_CHANGED,
                    datas = result.datas
                )

                is CampaignDetailResult.DataLoading -> previousState.copy(
                    uiNotification = UI_CAMPAIGN_DETAIL_DATA_LOADING
                )

                is CampaignDetailResult.DataChanged -> previousState.copy(
                    uiNotification = UI_CAMPAIGN_DETAIL_DATA_CHANGED,
                    datas = result.datas
                )

                is CampaignDetailResult.DataLoadFailure -> previousState.copy(
                    uiNotification = UI_CAMPAIGN_DETAIL_DATA_LOAD_FAILURE,
                    errorInfo = ErrorInfo(errorMessage = result.errorMessage)
                )

                is CampaignDetailResult.ApplyCampaign -> previousState.copy(
                    uiNotification = UI_CAMPAIGN_DETAIL_APPLIED,
                    appliedData = result.appliedData
                )

                is CampaignDetailResult.ApplyDataFailure -> previousState.copy(
                    uiNotification = UI_CAMPAIGN_DETAIL_APPLY_DATA_FAILURE,
                    errorInfo = ErrorInfo(errorMessage = result.errorMessage)
                )
            }
        }
    }

    /**
     * This is a one-to-one mapping with no validation, so a PreDataLoad built with its default
     * campaignId of -1 reaches the action as -1.
     */
    override fun actionFromIntent(intent: CampaignDetailIntent): CampaignDetailAction {
        return when (intent) {
            is CampaignDetailIntent.PreDataLoad -> CampaignDetailAction.PreDataLoad(intent.campaignId)
            is CampaignDetailIntent.DataLoad -> CampaignDetailAction.DataLoad(intent.campaignId, intent.isReload)
            is CampaignDetailIntent.ApplyCampaign -> CampaignDetailAction.ApplyCampaign(intent.campaignId)
        }
    }

    /**
     * Delegates entirely to CampaignDetailViewState.idle() and adds nothing of its own.
     */
    override fun getViewStateIdle(): CampaignDetailViewState =
        CampaignDetailViewState.idle()

}
