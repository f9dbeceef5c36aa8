/*
 * Turns campaign detail actions into results for an MVI view model, using RxJava transformers. The
 * incoming action stream is shared once and split by action type into three processors: pre-data
 * load, campaign load and campaign apply. Their outputs merge into one result stream. Each
 * processor calls the detail repository once per action, maps the response to a result, handles
 * errors its own way and delivers results on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.campaign.detail

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.cash.campaign.detail.CampaignDetailRepository
import net.daum.android.webtoon.framework.repository.cash.campaign.list.CampaignListRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class CampaignDetailActionProcessorHolder :
    ActionProcessorHolder<CampaignDetailAction, CampaignDetailResult>() {
    /**
     * Log calls run only when this is true.
     */
    private var DEBUG = false
    private val repository = CampaignDetailRepository.getInstance()

    // Splits the shared action stream by action type and merges the processed results.
    override val actionProcessor =
        ObservableTransformer<CampaignDetailAction, CampaignDetailResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create")

            // publish gives the three ofType branches one shared subscription to the upstream
            // actions, so each action is received once and then routed by type.
            actions.publish { shared ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish")

                // The processors below are read only when this transformer is applied, which is
                // after construction, so declaring them later in the class still leaves them
                // initialized.
                Observable.mergeArray(
                    shared.ofType(CampaignDetailAction.PreDataLoad::class.java)
                        .compose(preLoadCampaignProcessor),
                    shared.ofType(CampaignDetailAction.DataLoad::class.java)
                        .compose(loadCampaignProcessor),
                    shared.ofType(CampaignDetailAction.ApplyCampaign::class.java)
                        .compose(applyCampaignProcessor)
                )
            }
        }

    private val preLoadCampaignProcessor =
        ObservableTransformer<CampaignDetailAction.PreDataLoad, CampaignDetailResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "preLoadCampaignProcessor create")
            // flatMap runs requests concurrently, so results from overlapping actions arrive in
            // completion order, not request order.
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "preLoadCampaignProcessor flatMap : $action")
                repository.getPreData(action.dspContentId).toObservable()
                    .map { response -> CampaignDetailResult.PreDataChanged(response) }
                    .cast(CampaignDetailResult::class.java)
                    .onErrorResumeNext(Observable.empty<CampaignDetailResult>())
                    .observeOn(schedulerProvider.ui())
            }
        }

    private val loadCampaignProcessor =
        ObservableTransformer<CampaignDetailAction.DataLoad, CampaignDetailResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "loadCampaignProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "loadCampaignProcessor flatMap : $action")
                // Loading and apply emit DataLoading right away on subscription. startWith sits
                // after observeOn, so that first item is not moved to the UI scheduler.
                repository.getCampaign(action.campaignId).toObservable()
                    .map { response ->
                        if (action.isReload) {
                            // This refresh of the list repository happens only when the load
                            // succeeds and isReload is set. It runs before DataChanged is emitted.
                            CampaignListRepository.getInstance()
                                .refreshCampaignData(action.campaignId)
                        }
                        CampaignDetailResult.DataChanged(response)
                    }
                    .cast(CampaignDetailResult::class.java)
                    .onErrorReturn { throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(throwable)
                        // onErrorReturn turns the error into a result, so one failed load does not
                        // end the merged action stream.
                        CampaignDetailResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(CampaignDetailResult.DataLoading)
            }
        }

    private val applyCampaignProcessor =
        ObservableTransformer<CampaignDetailAction.ApplyCampaign, CampaignDetailResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "applyCampaignProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "applyCampaignProcessor flatMap : $action")
                repository.applyCampaign(action.campaignId).toObservable()
                    .map { response ->
                        if (response.alreadyComplete == true) {
                            val string =
                                AppContextHolder.getContext().getString(R.string.cash_already_apply_message)
                            CampaignDetailResult.ApplyDataFailure(string)
                        } else {
                            CampaignDetailResult.ApplyCampaign(response)
                        }
                    }
                    .cast(CampaignDetailResult::class.java)
                    .onErrorReturn { throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(throwable)
                        CampaignDetailResult.ApplyDataFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(CampaignDetailResult.DataLoading)
            }
        }


    /**
     * Delegates to the detail repository. The list repository's data is not touched here.
     */
    override fun clearCacheData() {
        repository.clearCacheData()
    }
}
