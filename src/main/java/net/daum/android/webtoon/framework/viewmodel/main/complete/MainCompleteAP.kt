/*
 * Turns actions from the completed-list screen into results. Incoming actions are shared once,
 * split by type and sent to one of three transformers, and the transformers' outputs are merged
 * into one result stream. A data load resets the paging fields and fetches the first page. A
 * more-load filters scroll events against the same paging fields, then emits cached items and the
 * next page. Both loaders read and write currentPage, previousTotal and moreLoading, so a DataLoad
 * restarts the paging that later scroll events rely on.
 */
package net.daum.android.webtoon.framework.viewmodel.main.complete

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.logger.Logger.Tag.MVI
import net.daum.android.webtoon.framework.repository.main.complete.MainCompleteExtra
import net.daum.android.webtoon.framework.repository.main.complete.MainCompleteRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MainCompleteAP(repo: MainCompleteRepository? = null) :
        ActionProcessorHolder<MainCompleteAction, MainCompleteResult>() {

    var DEBUG = false

    /**
     * When no repository is passed in, the instance from MainCompleteRepository.getInstance() is
     * used.
     */
    val repository = repo ?: MainCompleteRepository.getInstance()

    /**
     * Page size. Together with currentPage it gives the item count expected once every page so far
     * came back full, e.g. 25 * 2 = 50.
     */
    var pagingSize = 25
    var currentPage = 1
    /**
     * How many items may remain below the visible window before another page is requested.
     */
    val visibleThreshold = 5
    /**
     * Total item count recorded when the last more-load passed the filter. The filter compares
     * against it to tell that new items have arrived.
     */
    var previousTotal = 0
    /**
     * Set when a more-load passes the filter. It is cleared once the list grows past previousTotal
     * + 1, or when the more-load fails.
     */
    var moreLoading = false

    /*
     * UI 초기화 시
     */
    private val uiInitProcessor = ObservableTransformer<MainCompleteAction, MainCompleteResult> { actions ->
        actions.flatMap { action ->
            Single.just(MainCompleteResult.UiInit).toObservable().cast(MainCompleteResult::class.java)
        }
    }

    /*
     * 데이터 로드 시
     */
    private val mainCompleteDataLoadProcessor = ObservableTransformer<MainCompleteAction.DataLoad, MainCompleteResult> { actions ->
        if (DEBUG) Logger.info(MVI, "mainCompleteDataLoadProcessor create")

        actions.flatMap { action ->
            if (DEBUG) Logger.info(MVI, "mainCompleteDataLoadProcessor flatMap : $action")
            // A forced update refreshes the repository and drops its cache before fetching.
            if (action.forceUpdate) {   // 리스트 갱신
                repository.refreshData()
                repository.clearCacheData()
            }

            // Paging restarts, so the next more-load asks for page 2.
            previousTotal = 0
            pagingSize = 25
            currentPage = 1

            val extra = MainCompleteExtra(action.sortType, action.genres, action.contentSize)
            // DataLoading is emitted first, then either DataChanged or DataLoadFailure. Because
            // errors are mapped to a result, the action stream is not terminated.
            repository.getData(repository.getRepoKey(), currentPage, pagingSize, extra)
                    .toObservable()
                    .map<MainCompleteResult> {
                        MainCompleteResult.DataChanged(it)
                    }
                    .cast(MainCompleteResult::class.java)
                    .onErrorReturn {
                        val errorMessage = ErrorUtils.getErrorMessage(it)
                        MainCompleteResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(MainCompleteResult.DataLoading)
        }
    }

    /*
     * 추가 로드 시
     */
    private val mainCompleteDataMoreLoadProcessor = ObservableTransformer<MainCompleteAction.DataMoreLoad, MainCompleteResult> { actions ->
        if (DEBUG) Logger.info(MVI, "mainCompleteDataMoreLoadProcessor create")

        actions
                .filter { action ->
                    val totalItemCount = action.totalItemCount
                    val visibleItemCount = action.visibleItemCount
                    val firstVisibleItem = action.firstVisibleItem

                    if (DEBUG) Logger.info(MVI, "mainCompleteDataMoreLoadProcessor - totalItemCount : $totalItemCount, previousTotal : $previousTotal, visibleItemCount : $visibleItemCount, firstVisibleItem : $firstVisibleItem")

                    // A last page that came back short means there is nothing more to load. E.g.
                    // page 1, size 25, total 18: 18 < 25, so the event is dropped.
                    if (totalItemCount < pagingSize * currentPage) {
                        return@filter false
                    }

                    if (moreLoading) {
                        // 로딩이 끝나면 boolean 값을 원래대로 초기화
                        if (totalItemCount - 1 > previousTotal) {
                            moreLoading = false
                        }
                        return@filter false
                    }

                    // Passes only near the end of the list. With total 50 and visible 10,
                    // firstVisibleItem 34 gives 40 > 39 and is dropped, while 35 gives 40 > 40,
                    // which is false, so it passes.
                    if ((totalItemCount - visibleItemCount) > (firstVisibleItem + visibleThreshold)) {
                        return@filter false
                    }

                    // 아이템의 전체 갯수가 스크롤 되어 confirm 할 경우 DataMoreLoading pass
                    moreLoading = true
                    // With moreLoading set, further scroll events are held back until the list
                    // grows.
                    previousTotal = totalItemCount

                    true
                }
                .flatMap { action ->
                    if (DEBUG) Logger.info(MVI, "mainCompleteDataMoreLoadProcessor flatMap : $action, currentPage : $currentPage, pagingSize : $pagingSize")

                    // The repository is refreshed before every more-load.
                    repository.refreshData()

                    // The page is advanced before the fetch and rolled back if it fails.
                    currentPage += 1

                    val key = repository.getRepoKey()
                    val extra = MainCompleteExtra(action.sortType, action.genres, action.contentSize)

                    // Cached items are emitted first as DataMoreLoading; concat subscribes to the
                    // page fetch only after that, and its items arrive as DataAdded. An error in
                    // either part ends this inner stream with a single DataMoreLoadFailure.
                    Observable.concat(
                            repository.getCacheDataWithMoreLoading(key, extra)
                                    .toObservable()
                                    .map<MainCompleteResult> {
                                        MainCompleteResult.DataMoreLoading(it)
                                    },
                            repository.getData(key, currentPage, pagingSize, extra)
                                    .toObservable()
                                    .map<MainCompleteResult> {
                                        MainCompleteResult.DataAdded(it)
                                    }
                    )
                            .cast(MainCompleteResult::class.java)
                            .onErrorReturn {
                                // Undoing the page step and clearing the flag lets the next scroll
                                // near the end retry the same page.
                                currentPage -= 1
                                moreLoading = false
                                val errorMessage = ErrorUtils.getErrorMessage(it)
                                MainCompleteResult.DataMoreLoadFailure(errorMessage)
                            }
                            .observeOn(schedulerProvider.ui())
                }
    }

    override val actionProcessor =
            ObservableTransformer<MainCompleteAction, MainCompleteResult> { actions ->
                if (DEBUG) Logger.info(MVI, "MainCompleteActionProcessorHolder actionProcessor create")

                // publish gives the three ofType branches one shared upstream subscription, so
                // each action reaches only the branch for its type.
                actions.publish { shared ->
                    if (DEBUG) Logger.info(MVI, "MainCompleteActionProcessorHolder actionProcessor publish")

                    Observable.merge(
                            // Match DataLoad action to actionProcessor(mainCompleteDataLoadProcessor)
                            shared.ofType(MainCompleteAction.DataLoad::class.java).compose(mainCompleteDataLoadProcessor),
                            // Match DataMoreLoad action to actionProcessor(mainCompleteDataMoreLoadProcessor)
                            shared.ofType(MainCompleteAction.DataMoreLoad::class.java).compose(mainCompleteDataMoreLoadProcessor),
                            // Match UiInit action to actionProcessor(uiInitProcessor)
                            shared.ofType(MainCompleteAction.UiInit::class.java).compose(uiInitProcessor)

                    )
                }
            }

    /**
     * Delegates straight to the repository's cache clearing.
     */
    override fun clearCacheData() {
        repository.clearCacheData()
    }

}
