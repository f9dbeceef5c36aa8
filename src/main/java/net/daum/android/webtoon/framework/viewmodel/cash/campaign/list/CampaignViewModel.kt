/*
 * Turns campaign-list intents into actions and folds each CampaignResult onto the previous
 * CampaignViewState to build the next one. Each branch copies the prior state, so any field it
 * does not set carries over.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.list

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class CampaignViewModel(listActionProcessorHolder: CampaignActionProcessorHolder) : WebtoonViewModel<CampaignIntent, CampaignAction, CampaignResult, CampaignViewState>(listActionProcessorHolder) {

    /**
     * The forceUpdate flag is passed through unchanged to the action.
     */
    override fun actionFromIntent(intent: CampaignIntent) = when (intent) {
        is CampaignIntent.DataLoad -> CampaignAction.DataLoad(intent.forceUpdate)
    }

    override fun viewStateChange(): BiFunction<CampaignViewState, CampaignResult, CampaignViewState> {
        // Only uiNotification and the field tied to the result change; e.g. a DataLoadFailure
        // after DataChanged sets errorInfo but keeps the earlier dataLists.
        return BiFunction { previousState, result ->
            when (result) {
                is CampaignResult.DataLoading -> previousState.copy(uiNotification = CampaignViewState.UiNotification.UI_CAMPAIGN_DATA_LOADING)

                is CampaignResult.DataChanged -> {
                    val dataLists = result.dataLists;
                    previousState.copy(uiNotification = CampaignViewState.UiNotification.UI_CAMPAIGN_DATA_CHANGED, dataLists = dataLists)
                }
                is CampaignResult.DataLoadFailure -> {
                    // errorCode keeps its default of 0; only the message is carried over.
                    val errorInfo = CampaignViewState.ErrorInfo(errorMessage = result.errorMessage)
                    previousState.copy(uiNotification = CampaignViewState.UiNotification.UI_CAMPAIGN_DATA_LOAD_FAILURE, errorInfo = errorInfo)
                }
            }
        }
    }

    /**
     * The idle state has uiNotification UI_INIT and every other field null.
     */
    override fun getViewStateIdle() = CampaignViewState.idle()
}
