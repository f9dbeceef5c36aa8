/*
 * Turns the cash screen's actions into results for an MVI view model: a first-page load and a
 * scroll-driven load of the next page, both dropped while the user is not logged in.
 * actionProcessor routes each action type to its own transformer and merges what they emit. The
 * two transformers share mutable paging state: a full load resets it, a more-load advances it, and
 * the scroll filter reads it to decide when another page is due. Each request emits a loading
 * result first, then data or a failure message on the UI scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.my.webtooncash

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.my.webtooncash.MyWebtoonCashRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class MyWebtoonCashAP(
    repo: MyWebtoonCashRepository? = null
) : ActionProcessorHolder<MyWebtoonCashAction, MyWebtoonCashResult>() {

    /**
     * Gates only the log lines; it is false unless changed at runtime.
     */
    private var DEBUG = false

    override fun clearCacheData() {
        repository.clearCacheData()
    }

    //more loading
    private var moreLoading: Boolean = false
    /**
     * List size recorded when the last more-load was triggered, used to detect that the new page
     * has arrived.
     */
    private var previousTotal: Int = 0
    /**
     * A repository passed to the constructor is used instead of the shared instance.
     */
    private val repository = repo ?: MyWebtoonCashRepository.getInstance()
    private val webtoonUserManager = WebtoonUserManager.instance

    private var pagingSize = 25
    /**
     * How many items from the end of the list a scroll must reach before the next page is
     * requested.
     */
    private val visibleThreshold = 5
    private var currentPage = 1

    override val actionProcessor: ObservableTransformer<MyWebtoonCashAction, MyWebtoonCashResult> =
        ObservableTransformer { actions ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "actionProcessor create")
            }
            // publish shares one upstream subscription between both ofType branches, so each
            // action reaches exactly one matching processor.
            actions.publish { shared ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "actionProcessor publish")
                }
                Observable.merge(
                    shared.ofType(MyWebtoonCashAction.DataLoad::class.java).compose(webtoonCashDataLoadProcessor),
                    shared.ofType(MyWebtoonCashAction.DataMoreLoad::class.java).compose(webtoonCashDataMoreLoadProcessor)
                )
            }
        }

    private val webtoonCashDataLoadProcessor: ObservableTransformer<MyWebtoonCashAction.DataLoad, MyWebtoonCashResult> =
        ObservableTransformer { actions ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "webtoonCashDataLoadProcessor create")
            }
            actions
                .filter { webtoonUserManager.isLogin }
                .flatMap { action ->
                    if (DEBUG) {
                        Logger.info(Logger.Tag.MVI, "webtoonCashDataLoadProcessor flatMap : $action")
                    }
                    // A forced update calls refreshData and clearCacheData before the fetch below.
                    if(action.forceUpdate){
                        repository.refreshData()
                        repository.clearCacheData()
                    }

                    // A full load always restarts paging at page 1 with 25 items per page.
                    previousTotal = 0
                    pagingSize = 25
                    currentPage = 1
                    repository.getData(repository.getRepoKey(), currentPage, pagingSize, Unit)
                        .toObservable()
                        .map<MyWebtoonCashResult> {
                            val size = it.size
                            // If the repository returns more than one page, currentPage is set to
                            // match. For example, 76 items gives ceil(75 / 25) = 3.
                            if (size - 1 > pagingSize) {
                                currentPage = Math.ceil(((size - 1)/pagingSize.toDouble())).toInt()
                            }
                            MyWebtoonCashResult.DataChanged(it)
                        }
                        .onErrorReturn { throwable ->
                            val errorMessage = ErrorUtils.getErrorMessage(throwable)
                            // The error becomes a result, so the action stream keeps running after
                            // a failed load.
                            MyWebtoonCashResult.DataLoadFailure(errorMessage)
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(MyWebtoonCashResult.DataLoading)
                }
        }

    private val webtoonCashDataMoreLoadProcessor: ObservableTransformer<MyWebtoonCashAction.DataMoreLoad, MyWebtoonCashResult> =
        ObservableTransformer { actions ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "webtoonCashDataMoreLoadProcessor create")
            }
            actions
                .filter { action ->
                    if (!webtoonUserManager.isLogin) return@filter false
                    val totalItemCount = action.totalItemCount
                    val visibleItemCount = action.visibleItemCount
                    val firstVisibleItem = action.firstVisibleItem

                    if (DEBUG) {
                        Logger.info(Logger.Tag.MVI, "webtoonCashDataMoreLoadProcessor - totalItemCount : $totalItemCount, previousTotal : $previousTotal, visibleItemCount : $visibleItemCount, firstVisibleItem : $firstVisibleItem")
                    }

                    // A short list means there is no further page. For example, on page 2 a
                    // more-load needs at least 50 items.
                    if (totalItemCount < pagingSize * currentPage) return@filter false

                    // While a page is in flight, further scroll events are dropped. The flag
                    // clears only once the list has grown past previousTotal + 1, and that event
                    // is dropped too.
                    if (moreLoading) {
                        if (totalItemCount - 1 > previousTotal) {
                            moreLoading = false
                        }
                        return@filter false
                    }

                    // Fires near the end of the list. For example, with 50 items, 10 visible and
                    // the first at 36, 40 <= 41 triggers a load.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                        moreLoading = true
                        previousTotal = totalItemCount
                        return@filter true
                    }

                    return@filter false
                }
                .flatMap { action ->
                    if (DEBUG) {
                        Logger.info(Logger.Tag.MVI, "webtoonCashDataMoreLoadProcessor flatMap : $action, currentPage : $currentPage, pagingSize : $pagingSize")
                    }

                    repository.refreshData()
                    // The page number is advanced before the request. On error it is decremented
                    // again and moreLoading is cleared, so a later scroll retries the same page.
                    currentPage++

                    repository.getData(repository.getRepoKey(), currentPage, pagingSize, Unit)
                        .toObservable()
                        .map<MyWebtoonCashResult> { MyWebtoonCashResult.DataMoreLoad(it) }
                        .onErrorReturn { throwable ->
                            currentPage--
                            moreLoading = false
                            val errorMessage = ErrorUtils.getErrorMessage(throwable)
                            MyWebtoonCashResult.DataLoadFailure(errorMessage)
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(MyWebtoonCashResult.DataMoreLoading)
                }
        }
}
