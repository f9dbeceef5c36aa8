/*
 * Turns a stream of screen actions into results for a paged list, with data coming from
 * MainGidamooRepository. The action stream is split by type: a full load resets paging and fetches
 * page one, a scroll event may fetch the next page, and a UI init maps to a fixed result. The page
 * counter, page size, last total and loading flag are mutable fields that both load processors
 * read and write, so a full load resets what scrolling advances.
 */
package net.daum.android.webtoon.framework.viewmodel.main.gidamoo

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.main.gidamoo.MainGidamooExtra
import net.daum.android.webtoon.framework.repository.main.gidamoo.MainGidamooRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MainGidamooAP(repo: MainGidamooRepository? = null) : ActionProcessorHolder<MainGidamooAction, MainGidamooResult>() {

    private var DEBUG = false
    /**
     * Set when a next-page request passes the filter; while set, scroll events are dropped until
     * the list grows or the request fails.
     */
    private var moreLoading = false

    private var repository: MainGidamooRepository
    private val visibleThreshold = 5
    /**
     * Item count recorded when the last next-page request was started.
     */
    private var previousTotal: Int = 0

    private var pagingSize = 25
    /**
     * One-based number of the last page requested.
     */
    private var currentPage = 1

    private val uiInitProcessor = ObservableTransformer<MainGidamooAction, MainGidamooResult> {
        it.flatMap {
            // Each UiInit action yields exactly one UiInit result.
            Single.just(MainGidamooResult.UiInit).toObservable().cast(MainGidamooResult::class.java)
        }
    }

    private val mainGidamooDataLoadProcessor = ObservableTransformer<MainGidamooAction.DataLoad, MainGidamooResult> {
        if (DEBUG) {
            Logger.info(Logger.Tag.MVI, "mainGidamooDataLoadProcessor create")
        }
        it.flatMap { action ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "mainGidamooDataLoadProcessor flatMap : $action")
            }

            // 새로고침 할때는 캐시 데이터도 다 삭제한다.
            if (action.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData()
            }

            // A full load always restarts paging at page one with 25 items per page.
            previousTotal = 0
            pagingSize = 25
            currentPage = 1

            val extra = MainGidamooExtra(action.sortType, action.finishType, action.isNewEntry, action.genres)

            // Emits DataLoading first, then DataChanged or DataLoadFailure; errors become a
            // result, so the merged stream does not terminate.
            repository.getData(repository.getRepoKey(), currentPage, pagingSize, extra)
                    .toObservable()
                    .map { MainGidamooResult.DataChanged(it) }
                    .cast(MainGidamooResult::class.java)
                    .onErrorReturn { MainGidamooResult.DataLoadFailure(ErrorUtils.getErrorMessage(it)) }
                    .observeOn(schedulerProvider.ui())
                    .startWith(MainGidamooResult.DataLoading)
        }
    }

    private val mainGidamooDataMoreLoadProcessor = ObservableTransformer<MainGidamooAction.DataMoreLoad, MainGidamooResult> {
        if (DEBUG) {
            Logger.info(Logger.Tag.MVI, "mainGidamooDataMoreLoadProcessor create")
        }
        it.filter { action ->
            val totalItemCount = action.totalItemCount
            val visibleItemCount = action.visibleItemCount
            val firstVisibleItem = action.firstVisibleItem

            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "mainGidamooDataMoreLoadProcessor - totalItemCount : "
                        + totalItemCount + ", previousTotal : " + previousTotal
                        + ", visibleItemCount : " + visibleItemCount
                        + ", firstVisibleItem : " + firstVisibleItem)
            }

            // With 25 per page and currentPage 2, a list under 50 items means the last page came
            // back short, so no further page is requested.
            if (totalItemCount < pagingSize * currentPage) {
                return@filter false
            }

            if (moreLoading) {
                // With previousTotal 50, a grown list of 75 gives 74 > 50, so the flag clears;
                // this event is still dropped and the next scroll may trigger a request.
                if (totalItemCount - 1 > previousTotal) {
                    moreLoading = false
                }
                return@filter false
            }
            // With 50 items, 10 visible and first visible 36: 40 <= 41, so a request fires five
            // items before the end.
            if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                moreLoading = true
                previousTotal = totalItemCount
                return@filter true
            }
            false
        }.flatMap { action ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "mainGidamooDataMoreLoadProcessor flatMap : $action" + ", currentPage : " + currentPage + ", pagingSize : " + pagingSize)
            }

            repository.refreshData()

            // The page advances before the request; the error handler below rolls it back.
            currentPage++

            val key = repository.getRepoKey()
            val extra = MainGidamooExtra(action.sortType, action.finishType, action.isNewEntry, action.genres)

            // concat emits the cached list with the loading marker first, and the newly fetched
            // page only after that.
            Observable.concat(
                    repository.getCacheDataWithMoreLoading(key, extra)
                            .toObservable()
                            .map { MainGidamooResult.DataMoreLoading(it) },

                    repository.getData(key, currentPage, pagingSize, extra)
                            .toObservable()
                            .map { MainGidamooResult.DataAdded(it) })
                    .cast(MainGidamooResult::class.java)
                    .onErrorReturn {
                        // Undoing the increment and clearing the flag lets the next scroll retry
                        // the same page.
                        currentPage--
                        moreLoading = false
                        MainGidamooResult.DataMoreLoadFailure(ErrorUtils.getErrorMessage(it))
                    }
                    .observeOn(schedulerProvider.ui())
        }
    }

    init {
        // Uses the injected repository if given, otherwise the shared instance.
        repository = repo ?: MainGidamooRepository.getInstance()
    }

    override val actionProcessor = ObservableTransformer<MainGidamooAction, MainGidamooResult> { act ->
        if (DEBUG) {
            Logger.info(Logger.Tag.MVI, "MainGidamooActionProcessorHolder actionProcessor create")
        }
        // publish shares one subscription to the actions among the three type-filtered branches.
        act.publish { shared ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "MainGidamooActionProcessorHolder actionProcessor publish")
            }
            Observable.merge(
                    shared.ofType(MainGidamooAction.DataLoad::class.java).compose(mainGidamooDataLoadProcessor),
                    shared.ofType(MainGidamooAction.DataMoreLoad::class.java).compose(mainGidamooDataMoreLoadProcessor),
                    shared.ofType(MainGidamooAction.UiInit::class.java).compose(uiInitProcessor))
        }
    }


    /**
     * Delegates to the repository's cache clearing.
     */
    override fun clearCacheData() {
        repository.clearCacheData()
    }
}
