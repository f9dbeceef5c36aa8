/*
 * Turns a stream of main-series actions into results by routing each action type to its own
 * transformer, which asks the repository for data and wraps the reply or error in a result. A
 * DataLoad resets paging to page one and emits DataLoading, then DataChanged or DataLoadFailure. A
 * DataMoreLoad, driven by scroll positions, passes only near the list end with no page in flight,
 * then emits cached data as DataMoreLoading followed by the next page as DataAdded. Both
 * transformers share the paging fields, so a DataLoad restarts the page count that later
 * more-loads use.
 */
package net.daum.android.webtoon.framework.viewmodel.main.series

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesExtra
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * 플로우상태 :
 * 첫 실행일 경우  DataLoading => DataChanged => DataMoreLoading => DataAdded
 */

class MainSeriesAP(repo: MainSeriesRepository? = null) : ActionProcessorHolder<MainSeriesAction, MainSeriesResult>() {

    private var DEBUG = false
    private val repository: MainSeriesRepository

    // Pagination
    private var pagingSize = 25
    /**
     * Set to the item count when a more-load starts; the loading flag is released only once a
     * later count exceeds it by at least two.
     */
    private var previousTotal = 0    // The total number of items in the dataset after the last load
    private val visibleThreshold = 5 // The minimum amount of items to have below your current scroll position before loading more.
    /**
     * Page last requested. It is raised before each more-load request and lowered again if that
     * request fails.
     */
    private var currentPage = 1
    /**
     * True from the moment a more-load is let through until a scroll event reports new items or
     * the request fails. While it is true, further more-loads are blocked.
     */
    private var moreLoading = false

    override fun clearCacheData() {
        repository.clearCacheData()
    }

    /**
     * Emits one UiInit result per UiInit action and ignores the action's contents.
     */
    private val uiInitProcessor = ObservableTransformer<
            MainSeriesAction, MainSeriesResult> { actions ->
        actions.flatMap {
            Single.just<MainSeriesResult>(MainSeriesResult.UiInit).toObservable()
                .cast(MainSeriesResult::class.java)
        }
    }

    // 기본 Initials Data Loading
    private val mainSeriesDataLoadProcessor = ObservableTransformer<
            MainSeriesAction.DataLoad, MainSeriesResult> { actions ->

        if (DEBUG) Logger.info(Logger.Tag.MVI, "mainSeriesDataLoadProcessor create")
        actions.flatMap { action ->

            if (DEBUG) Logger.info(Logger.Tag.MVI, "mainSeriesDataLoadProcessor flatMap : $action")

            // On a forced update, the repository is refreshed and its cache cleared before the
            // first page is requested.
            if (action.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData()
            }

            // Resets the shared paging state so that the next more-load asks for page 2.
            previousTotal = 0
            pagingSize = 25
            currentPage = 1

            val extra = MainSeriesExtra(action.apiType, action.sortType)
            // DataLoading is emitted first, ahead of the response. The response arrives on the UI
            // scheduler as DataChanged.
            repository.getData(repository.getRepoKey(), currentPage, pagingSize, extra)
                .toObservable()
                .map<MainSeriesResult> { response ->
                    MainSeriesResult.DataChanged(response)
                }
                .cast(MainSeriesResult::class.java)
                .onErrorReturn { error ->
                    val errorMessage = ErrorUtils.getErrorMessage(error)
                    // Turning the error into a result keeps the outer flatMap alive for later
                    // DataLoad actions.
                    MainSeriesResult.DataLoadFailure(errorMessage)
                }
                .observeOn(schedulerProvider.ui())
                .startWith(MainSeriesResult.DataLoading)
        } // end of actions
    } // end of DataLoad

    // 기본 More Data Loading
    private val mainSeriesDataMoreLoadProcessor = ObservableTransformer<
            MainSeriesAction.DataMoreLoad, MainSeriesResult> { actions ->

        if (DEBUG) Logger.info(Logger.Tag.MVI, "mainSeriesDataMoreLoadProcessor create")
        actions
            .filter { action ->
                val totalItemCount: Int = action.totalItemCount
                val visibleItemCount: Int = action.visibleItemCount
                val firstVisibleItem: Int = action.firstVisibleItem

                if (DEBUG) Logger.info(
                    Logger.Tag.MVI,
                    "mainSeriesDataMoreLoadProcessor - totalItemCount : $totalItemCount, " +
                    "previousTotal : $previousTotal, " +
                    "visibleItemCount : $visibleItemCount, " +
                    "firstVisibleItem : $firstVisibleItem"
                )

                when {
                    // This rejects lists shorter than the pages requested. With pagingSize 25 and
                    // currentPage 2, a total of 43 means page 2 came back short, so no further
                    // page is asked for.
                    totalItemCount < (pagingSize * currentPage) -> false
                    // If previousTotal is 25, the flag clears at a total of 27 or more. That same
                    // event is still dropped, so the following scroll event can trigger the next
                    // page.
                    moreLoading -> {
                        // Release the loading flag once new items have arrived
                        if (totalItemCount - 1 > previousTotal) {
                            moreLoading = false
                        }
                        false
                    }
                    // Near the end of the list. For example, a total of 25, 10 visible and first
                    // visible 11 gives 15 <= 16, so a page is requested.
                    totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold) -> {
                        moreLoading = true
                        previousTotal = totalItemCount
                        true
                    }
                    else -> false
                }

            }
            .flatMap { action ->

                if (DEBUG) Logger.info(
                    Logger.Tag.MVI,
                    "mainSeriesDataMoreLoadProcessor flatMap : $action, currentPage : $currentPage, pagingSize : $pagingSize"
                )

                // The page is incremented before the request, so getData asks for the page after
                // the last one loaded.
                repository.refreshData()
                currentPage++
                val s = repository.getRepoKey()
                val extra = MainSeriesExtra(action.apiType, action.sortType)
                // concat emits the cached items first and subscribes to the network page only
                // after the cache Single completes.
                Observable.concat(
                    repository.getCacheDataWithMoreLoading(s, extra)
                        .toObservable()
                        .map<MainSeriesResult> { response ->
                            MainSeriesResult.DataMoreLoading(response)
                        },
                    repository.getData(s, currentPage, pagingSize, extra)
                        .toObservable()
                        .map<MainSeriesResult> { response ->
                            MainSeriesResult.DataAdded(response)
                        }
                )
                    .cast(MainSeriesResult::class.java)
                    .onErrorReturn { error ->
                        val errorMessage = ErrorUtils.getErrorMessage(error)
                        // The page was not loaded, so it can be requested again on a later scroll.
                        currentPage--
                        moreLoading = false
                        // Rolling back currentPage and moreLoading lets the same page be requested
                        // again on a later scroll.
                        MainSeriesResult.DataMoreLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())

            } // end of actions

    } // end of DataMoreLoad


    /**
     * 모든 Action 처리
     */
    override val actionProcessor = ObservableTransformer<
            MainSeriesAction, MainSeriesResult> { actions ->

        if (DEBUG) Logger.info(Logger.Tag.MVI, "MainSeriesActionProcessorHolder actionProcessor create")

        // publish shares one upstream subscription among the three ofType branches, and merge
        // interleaves their results.
        actions.publish { shared ->

            if (DEBUG) Logger.info(Logger.Tag.MVI, "MainSeriesActionProcessorHolder actionProcessor publish")

            Observable.merge(
                shared.ofType(MainSeriesAction.DataLoad::class.java).compose(mainSeriesDataLoadProcessor),
                shared.ofType(MainSeriesAction.DataMoreLoad::class.java).compose(mainSeriesDataMoreLoadProcessor),
                shared.ofType(MainSeriesAction.UiInit::class.java).compose(uiInitProcessor)

            ) // end of Observable.merge
        }
    }


    /**
     * Constructor
     */
    init {
        // Without an injected repository, the shared instance is used.
        this.repository = repo ?: MainSeriesRepository.getInstance()
    }


}
