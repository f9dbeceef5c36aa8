/*
 * Turns a stream of Trevi detail actions into results. Each action type is sent to its own
 * transformer, which calls the detail repository or the ad helper and maps the outcome to a
 * result. All four pipelines use flatMap, so overlapping requests run at the same time and their
 * results can interleave. Data and apply loads first emit DataLoading, then one success or failure
 * result on the UI scheduler. A failed pre-data fetch emits nothing.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.cash.trevi.detail.TreviDetailRepository
import net.daum.android.webtoon.framework.repository.cash.trevi.detail.TreviDetailViewData
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class TreviDetailActionProcessorHolder : ActionProcessorHolder<TreviDetailAction, TreviDetailResult>() {

    internal var DEBUG = false

    /**
     * Used by the data-load and apply pipelines. The pre-data pipeline calls
     * TreviDetailRepository.getInstance() instead.
     */
    internal val detailRepository: TreviDetailRepository = TreviDetailRepository()

    override val actionProcessor = ObservableTransformer<TreviDetailAction, TreviDetailResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create")

        // publish gives the four ofType filters one shared subscription to the upstream actions,
        // so upstream is not subscribed four times.
        actions.publish { shared ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish")

            // Results from the four pipelines are emitted as they arrive, with no ordering between
            // action types.
            Observable.mergeArray(
                    shared.ofType(TreviDetailAction.PreDataLoad::class.java).compose<TreviDetailResult>(detailPreDataLoadProcessor),
                    shared.ofType(TreviDetailAction.DataLoad::class.java).compose<TreviDetailResult>(detailDataLoadProcessor),
                    shared.ofType(TreviDetailAction.ApplyTrevi::class.java).compose<TreviDetailResult>(applyDataLoadProcessor),
                    shared.ofType(TreviDetailAction.TrackView::class.java).compose<TreviDetailResult>(detailTrackViewProcessor))
        }

    }

    internal val detailPreDataLoadProcessor = ObservableTransformer<TreviDetailAction.PreDataLoad, TreviDetailResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "detailPreDataLoadProcessor create")

        actions.flatMap { preDataAction ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "detailPreDataLoadProcessor flatMap : $preDataAction")

            TreviDetailRepository.getInstance().getPreData(preDataAction.dspContentId)
                    .toObservable()
                    .map { TreviDetailResult.PreDataChanged(it) }
                    .cast<TreviDetailResult>(TreviDetailResult::class.java)
                    .onErrorResumeNext(Observable.empty<TreviDetailResult>())
                    .observeOn(schedulerProvider.ui())
        }
    }

    internal val detailDataLoadProcessor: ObservableTransformer<TreviDetailAction.DataLoad, TreviDetailResult> = ObservableTransformer { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "treviDetailDataLoadProcessor create")

        actions.flatMap { dataLoadAction ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "treviDetailDataLoadProcessor flatMap : $dataLoadAction")

            detailRepository.getBridgeData(dataLoadAction.contentSeq)
                    .toObservable()
                    .map { response ->
                        val mainData = response[2] as? TreviDetailViewData.DetailMainData
                        // Refreshes the list only on a reload whose main data has rewardJoin set.
                        // A first load with rewardJoin true does not refresh. The refresh runs
                        // inside map, on whatever thread the repository emits on.
                        if (dataLoadAction.isReload && mainData != null && mainData.rewardJoin) {
                            TreviListRepository.getInstance().refreshTreviData(dataLoadAction.dspContentId)
                        }
                        TreviDetailResult.DataChanged(response)
                    }
                    .cast(TreviDetailResult::class.java)
                    .onErrorReturn { throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(throwable)
                        TreviDetailResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(TreviDetailResult.DataLoading)
        }
    }

    internal val applyDataLoadProcessor = ObservableTransformer<TreviDetailAction.ApplyTrevi, TreviDetailResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "applyDataLoadProcessor create")

        actions.flatMap { applyTrevi ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "applyDataLoadProcessor flatMap : $applyTrevi")

            // The click is tracked as soon as the action arrives, before the apply request runs
            // and whether or not it succeeds.
            AdManagerHelper.trackBridgeClick(applyTrevi.clickTrackKey)
            detailRepository.applyTrevi(applyTrevi.dspContentId, applyTrevi.clickTrackKey, applyTrevi.packageName)
                    .toObservable()
                    .map { response ->
                        when {
                            // Only resultCode 0 continues. For example, null or 1 produces
                            // DataApplyFailure carrying the server's message.
                            response.resultCode == null || response.resultCode != 0 ->
                                TreviDetailResult.DataApplyFailure(response.message)
                            applyTrevi.isCpi && !response.appPackage.isNullOrEmpty() -> {
                                // The CPI package info is stored before the URL check, so it stays
                                // recorded even when finalUrl is empty and a failure is returned.
                                // A null expDate is stored as "".
                                AdManagerHelper.setCpiPackageInfo(applyTrevi.dspContentId, response.appPackage, response.expDate
                                        ?: "")
                                if (response.finalUrl.isNullOrEmpty()) {
                                    val message = AppContextHolder.getContext().getString(R.string.cash_wrong_url_message)
                                    TreviDetailResult.DataApplyFailure(message)
                                } else {
                                    TreviDetailResult.ApplyTrevi(response)
                                }
                            }
                            // Reached for non-CPI applies, or CPI applies with an empty
                            // appPackage. Both still need a non-empty finalUrl to succeed.
                            response.finalUrl.isNullOrEmpty() -> {
                                val message = AppContextHolder.getContext().getString(R.string.cash_wrong_url_message)
                                TreviDetailResult.DataApplyFailure(message)
                            }
                            else -> TreviDetailResult.ApplyTrevi(response)
                        }
                    }
                    .cast(TreviDetailResult::class.java)
                    .onErrorReturn { throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(throwable)
                        // Network or mapping errors become DataApplyFailure, which keeps later
                        // ApplyTrevi actions flowing.
                        TreviDetailResult.DataApplyFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(TreviDetailResult.DataLoading)
        }
    }

    internal val detailTrackViewProcessor: ObservableTransformer<TreviDetailAction.TrackView, TreviDetailResult> = ObservableTransformer { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "detailTrackViewProcessor create")

        actions.flatMap { trackViewAction ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "detailTrackViewProcessor flatMap : $trackViewAction")
            // Tracks the view once per TrackView action. TrackViewed is then emitted right away,
            // with no observeOn, so it arrives on the caller's thread.
            AdManagerHelper.trackBridgeView(trackViewAction.trackCode)
            Single.just(TreviDetailResult.TrackViewed)
                    .toObservable()
                    .cast(TreviDetailResult::class.java)
        }
    }

    /**
     * Nothing is cached here, so there is nothing to clear.
     */
    override fun clearCacheData() {

    }
}
