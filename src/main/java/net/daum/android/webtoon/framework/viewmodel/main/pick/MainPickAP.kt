/*
 * Turns a stream of main pick actions into results for an MVI view model. The action stream is
 * shared, split by action type, sent through one transformer per type, and the outputs are merged
 * back into a single result stream. The first-page loaders reset the paging fields that the
 * more-load transformer then reads and advances, so more-loading counts from page 1 only after a
 * load action has run. Loading, success and failure all arrive as result values rather than stream
 * errors, and most results are moved to the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.main.pick

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.main.pick.MainPickRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * Paging state is kept in plain mutable fields that are written by both first-page loaders and by
 * the more-load filter, so all transformers of one instance share one page counter.
 */
class MainPickAP constructor(repo: MainPickRepository? = null) : ActionProcessorHolder<MainPickAction, MainPickResult>() {
    /**
     * When false, every Logger call below is skipped and nothing else changes.
     */
    private val DEBUG: Boolean = false

    /**
     * With no repository passed in, the shared instance from getInstance is used.
     */
    private val repository = repo ?: MainPickRepository.getInstance()

    private val uiInitProcessor: ObservableTransformer<MainPickAction, MainPickResult> =
            ObservableTransformer { actions ->
                actions.flatMap {
                    // Each UiInit action yields exactly one UiInit result; the upcast makes the
                    // flatMap produce MainPickResult.
                    Single.just(MainPickResult.UiInit as MainPickResult)
                            .toObservable()
                            .cast(MainPickResult::class.java)
                }
            }

    override fun clearCacheData() {
        repository.clearCacheData()
    }

    private val mainPickCollectionDataLoadProcessor: ObservableTransformer<MainPickAction.DataLoadCollection, MainPickResult> =
            ObservableTransformer { actions ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "mainPickCollectionDataLoadProcessor create")
                }
                actions.flatMap { action ->
                    if (DEBUG) {
                        Logger.info(Logger.Tag.MVI, "mainPickCollectionDataLoadProcessor flatMap : $action")
                    }
                    // With forceUpdate, refreshData and clearCacheData run before the fetch below,
                    // so the request is made after the cache is cleared.
                    if (action.forceUpdate) {
                        repository.refreshData()
                        repository.clearCacheData()
                    }
                    // Resetting these fields restarts paging, so the next accepted more-load asks
                    // for page 2.
                    previousTotal = 0

                    pagingSize = 25
                    currentPage = 1

                    // Emits DataLoading first, then either DataChanged or DataLoadFailure; turning
                    // errors into a result keeps the merged stream from terminating.
                    repository.getCollectionData(repository.repoKey, currentPage, pagingSize).toObservable()
                            .map { response -> MainPickResult.DataChanged(response) }
                            .cast(MainPickResult::class.java)
                            .onErrorReturn { t: Throwable ->
                                val errorMessage = ErrorUtils.getErrorMessage(t)
                                MainPickResult.DataLoadFailure(errorMessage)
                            }
                            .observeOn(schedulerProvider.ui())
                            .startWith(MainPickResult.DataLoading)
                }
            }

    private val mainPickLeagueDataLoadProcessor: ObservableTransformer<MainPickAction.DataLoad, MainPickResult> =
            ObservableTransformer { actions ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "mainPickLeagueDataLoadProcessor create")
                }
                actions.flatMap { action ->
                    if (DEBUG) {
                        Logger.info(Logger.Tag.MVI, "mainPickLeagueDataLoadProcessor flatMap : $action")
                    }
                    if (action.forceUpdate) {
                        repository.refreshData()
                        repository.clearCacheData()
                    }
                    // This mirrors the collection loader and writes the same paging fields, so
                    // whichever load ran last decides the page that more-loading continues from.
                    previousTotal = 0

                    pagingSize = 25
                    currentPage = 1

                    repository.getLeagueData(repository.repoKey, currentPage, pagingSize).toObservable()
                            .map { response -> MainPickResult.DataChanged(response) }
                            .cast(MainPickResult::class.java)
                            .onErrorReturn { t: Throwable ->
                                val errorMessage = ErrorUtils.getErrorMessage(t)
                                MainPickResult.DataLoadFailure(errorMessage)
                            }
                            .observeOn(schedulerProvider.ui())
                            .startWith(MainPickResult.DataLoading)
                }
            }

    /**
     * Items per page; a page with fewer items than this marks the end of the list.
     */
    private var pagingSize: Int = 25
    /**
     * Number of rows still below the visible area at which the next page is requested.
     */
    private val visibleThreshold = 5
    private var currentPage: Int = 1
    private var previousTotal = 0
    /**
     * Set when a more-load passes the filter and cleared once the list has grown or the request
     * failed, so only one page request is in flight.
     */
    private var moreLoading = false

    private val mainPickLeagueDataMoreLoadProcessor: ObservableTransformer<MainPickAction.DataMoreLoad, MainPickResult> =
            ObservableTransformer { actions ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "mainPickLeagueDataMoreLoadProcessor create")
                }
                actions
                        .filter { action: MainPickAction.DataMoreLoad ->
                            val totalItemCount = action.totalItemCount
                            val visibleItemCount = action.visibleItemCount
                            val firstVisibleItem = action.firstVisibleItem
                            if (DEBUG) {
                                Logger.info(Logger.Tag.MVI, "mainPickLeagueDataMoreLoadProcessor - totalItemCount : " + totalItemCount + ", previousTotal : " + previousTotal + ", visibleItemCount : " + visibleItemCount + ", firstVisibleItem : " + firstVisibleItem)
                            }
                            // 불필요한 액션 플로를 미리 차단하려 필터를 추가함..
                            when {
                                // Example: page 1 with size 25 and totalItemCount 20 gives 20 <
                                // 25, so the last page was short and nothing more is requested.
                                totalItemCount < pagingSize * currentPage -> false
                                moreLoading -> {
                                    // With previousTotal 25 the flag clears once totalItemCount
                                    // reaches 27, but this action is still dropped and the next
                                    // scroll event must trigger the load.
                                    if (totalItemCount - 1 > previousTotal) {
                                        moreLoading = false
                                    }
                                    false
                                }
                                // Example: total 25, visible 10, first 5 gives 15 > 10 and is
                                // dropped; at first 10, 15 > 15 is false and the load proceeds.
                                totalItemCount - visibleItemCount > firstVisibleItem + visibleThreshold -> false
                                else -> {
                                    // Recording the count here is what the moreLoading branch
                                    // compares against on later events.
                                    moreLoading = true
                                    previousTotal = totalItemCount
                                    true
                                }
                            }
                        }
                        .flatMap { action ->
                            if (DEBUG) {
                                Logger.info(Logger.Tag.MVI, "mainPickLeagueDataMoreLoadProcessor flatMap : $action, currentPage : $currentPage, pagingSize : $pagingSize")
                            }

                            repository.refreshData()

                            // The page advances before the request and is rolled back in
                            // onErrorReturn.
                            currentPage += 1

                            val repoKey = repository.repoKey

                            // concat subscribes to the page request only after the cached data has
                            // completed, so DataMoreLoading always precedes DataAdded.
                            Observable.concat(
                                    repository.getCacheDataWithMoreLoading(repoKey).toObservable().map { response -> MainPickResult.DataMoreLoading(response) },

                                    repository.getLeagueData(repository.repoKey, currentPage, pagingSize).toObservable().map { response -> MainPickResult.DataAdded(response) })
                                    .cast(MainPickResult::class.java)
                                    .onErrorReturn { t: Throwable ->
                                        val errorMessage = ErrorUtils.getErrorMessage(t)
                                        // Restoring the page and the flag lets the next scroll
                                        // event retry the same page.
                                        currentPage -= 1
                                        moreLoading = false
                                        MainPickResult.DataMoreLoadFailure(errorMessage)
                                    }
                                    .observeOn(schedulerProvider.ui())
                        }

            }

    /**
     * publish gives one upstream subscription to all four ofType branches; an action of any other
     * type matches no branch and produces no result.
     */
    override val actionProcessor: ObservableTransformer<MainPickAction, MainPickResult> =
            ObservableTransformer { actions ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "MainPickLeagueActionProcessorHolder actionProcessor create")
                }
                actions.publish { shared ->
                    if (DEBUG) {
                        Logger.info(Logger.Tag.MVI, "MainPickLeagueActionProcessorHolder actionProcessor publish")
                    }
                    Observable.merge(
                            shared.ofType(MainPickAction.DataLoadCollection::class.java).compose(mainPickCollectionDataLoadProcessor),
                            shared.ofType(MainPickAction.DataLoad::class.java).compose(mainPickLeagueDataLoadProcessor),
                            shared.ofType(MainPickAction.DataMoreLoad::class.java).compose(mainPickLeagueDataMoreLoadProcessor),
                            shared.ofType(MainPickAction.UiInit::class.java).compose(uiInitProcessor)
                    )
                }
            }
}
