/*
 * Turns rank-list actions into streams of results for the view model. Every DataLoad action goes
 * through tabMoreDataLoadProcessor. That processor may refresh and clear the repository, then
 * fetches the tab's list. It emits DataLoading, then either DataChanged or DataLoadFailure.
 * Results are observed on the UI scheduler provided by the base holder.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.main.morelist.RankListRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class RankListActionProcessorHolder(repo: RankListRepository? = null)
    : ActionProcessorHolder<RankListAction, RankListResult>() {

    private var DEBUG = false

    /**
     * Uses the injected repository when one is given, otherwise the shared instance from
     * getInstance.
     */
    private val repository = repo ?: RankListRepository.getInstance()

    override fun clearCacheData() {
        repository.clearCacheData()
    }

    private val tabMoreDataLoadProcessor: ObservableTransformer<RankListAction.DataLoad, RankListResult> =
            ObservableTransformer {
                actions ->
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "tabMoreDataLoadProcessor create")
                    actions
                    .flatMap {
                        // For each action, startWith puts DataLoading first, so the view sees the
                        // loading state before the response or failure. flatMap keeps earlier
                        // loads running when a new action arrives, so results from overlapping
                        // loads may interleave.
                        action -> action
                            .apply {
                                if (DEBUG) Logger.info(Logger.Tag.MVI, "tabMoreDataLoadProcessor flatMap : $this")
                                // This runs synchronously before the fetch is built, so a forced
                                // load refreshes and then clears the cache before getData is
                                // called for this action.
                                if (forceUpdate) {
                                    repository.refreshData()
                                    repository.clearCacheData()
                                }
                            }
                            .let {
                                // The same fixed arguments, 1 and 100, are passed for every tab,
                                // and the call's result is converted to an Observable.
                                repository.getData(it.tabName, 1, 100, Unit).toObservable()
                            }
                                .map {
                                    response -> RankListResult.DataChanged(response)
                                }
                                .cast(RankListResult::class.java)
                                .onErrorReturn {
                                    // An error becomes a failure result inside the inner stream,
                                    // so one failed load does not end the outer action stream and
                                    // later actions are still processed.
                                    RankListResult.DataLoadFailure(ErrorUtils.getErrorMessage(it))
                                }
                                .observeOn(schedulerProvider.ui())
                                .startWith(
                                        RankListResult.DataLoading
                                )
                    }
            }

    override val actionProcessor: ObservableTransformer<RankListAction, RankListResult> =
            ObservableTransformer {
                actions ->
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "RankListActionProcessorHolder actionProcessor create")
                    actions
                    .publish {
                        stream -> if (DEBUG) Logger.info(Logger.Tag.MVI, "RankListActionProcessorHolder actionProcessor publish")
                        // Only DataLoad actions are selected here, and publish shares one
                        // subscription to the incoming actions.
                        stream.ofType(RankListAction.DataLoad::class.java).compose(tabMoreDataLoadProcessor)
                    }
            }
}
