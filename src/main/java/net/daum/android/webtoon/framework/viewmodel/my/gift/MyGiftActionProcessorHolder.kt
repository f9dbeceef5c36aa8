/*
 * Turns gift-list actions into streams of results. Each DataLoad fetches the whole list as one
 * large page, and each DataMoreLoad fetches the next page once the scroll position nears the end.
 * Both paths skip their work when no user is logged in, emit a loading result first, turn errors
 * into failure results instead of ending the stream, and deliver on the UI scheduler. The two
 * paths share mutable paging fields, so a full load resets the page counter that later more-loads
 * advance.
 */
package net.daum.android.webtoon.framework.viewmodel.my.gift

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.my.gift.MyGiftRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder
import kotlin.math.ceil

class MyGiftActionProcessorHolder(repo: MyGiftRepository? = null) : ActionProcessorHolder<MyGiftAction, MyGiftResult>() {

    private var DEBUG = false

    /**
     * Set when a more-load request is let through. It is cleared once the list grows past
     * previousTotal + 1 or when the request fails, and while it is set, further scroll actions are
     * dropped.
     */
    private var moreLoading = false

    /**
     * List size recorded when the last more-load was let through; each full load resets it to 0.
     */
    private var previousTotal = 0

    private val repository: MyGiftRepository = repo ?: MyGiftRepository.getInstance()

    private val webtoonUserManager: WebtoonUserManager = WebtoonUserManager.instance

    /**
     * Starts at 25, but each full load sets it to 1000, and later more-loads then use that as
     * their page size.
     */
    private var pagingSize: Int = 25
    private val visibleThreshold = 5 //남은 5개이면 Call
    /**
     * The 1-based number of the last page requested; it is advanced before a more-load fetch and
     * rolled back if that fetch fails.
     */
    private var currentPage = 1

    override val actionProcessor: ObservableTransformer<MyGiftAction, MyGiftResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create")
            // publish shares one subscription to the incoming actions between the two typed
            // branches, and their results are merged into one stream.
            actions.publish { shared ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish")
                return@publish Observable.merge(
                    shared.ofType(MyGiftAction.DataLoad::class.java).compose(giftDataLoadProcessor),
                    shared.ofType(MyGiftAction.DataMoreLoad::class.java).compose(giftDataMoreLoadProcessor)
                )
            }
        }

    private val giftDataLoadProcessor =
        ObservableTransformer<MyGiftAction.DataLoad, MyGiftResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "giftDataLoadProcessor create")
            return@ObservableTransformer actions
                .filter {
                    // Actions that arrive while logged out are dropped without any result, not
                    // even a loading state.
                    return@filter webtoonUserManager.isLogin
                }
                .flatMap { action ->
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "giftDataLoadProcessor flatMap : $action")
                    // Only a forced load calls refreshData and clearCacheData before fetching.
                    if (action.forceUpdate) {
                        repository.refreshData()
                        repository.clearCacheData()
                    }
                    // Every full load restarts paging from page 1 with a 1000-item page, so later
                    // more-loads continue from this request.
                    previousTotal = 0
                    pagingSize = 1000
                    currentPage = 1
                    return@flatMap repository.getData(repository.getRepoKey(), currentPage, pagingSize, Unit)
                        .toObservable()
                        .map { response ->
                            if (response.size-1 > pagingSize) {
                                // If more than one page came back, currentPage moves to the last
                                // page covered; for example, 2501 items give ceil(2500 / 1000) =
                                // 3.
                                currentPage = ceil((response.size-1).toDouble()/pagingSize).toInt()
                            }
                            MyGiftResult.DataChanged(response)
                        }
                        .cast(MyGiftResult::class.java)
                        .onErrorReturn { error ->
                            val errorMessage = ErrorUtils.getErrorMessage(error)
                            // An error becomes a failure result carrying the message, so the
                            // action stream stays alive for later loads.
                            MyGiftResult.DataLoadFailure(errorMessage)
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(MyGiftResult.DataLoading)
                }
        }

    private val giftDataMoreLoadProcessor =
        ObservableTransformer<MyGiftAction.DataMoreLoad, MyGiftResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "giftDataMoreLoadProcessor create")
            return@ObservableTransformer actions
                .filter {
                    if (!webtoonUserManager.isLogin) {
                        return@filter false
                    }
                    val totalItemCount = it.totalItemCount
                    val visibleItemCount = it.visibleItemCount
                    val firstVisibleItem = it.firstVisibleItem
                    if (DEBUG) {
                        Logger.info(Logger.Tag.MVI, "giftDataMoreLoadProcessor - totalItemCount : $totalItemCount" +
                                ", previousTotal : $previousTotal, visibleItemCount : $visibleItemCount, firstVisibleItem : $firstVisibleItem")
                    }
                    // There is nothing more to page while the list is smaller than the pages
                    // fetched so far, for example fewer than 1000 items after a one-page full
                    // load.
                    if (totalItemCount < pagingSize * currentPage) {
                        return@filter false
                    }
                    if (moreLoading) {
                        // A pending request counts as done once the list has grown by at least two
                        // items beyond previousTotal, but this action is still dropped.
                        if (totalItemCount-1 > previousTotal) {
                            moreLoading = false
                        }
                        return@filter false
                    }
                    // A load happens only when the end of the visible window is within
                    // visibleThreshold items of the list's end. For example, with total 1000 and
                    // visible 10, first 985 passes (990 ≤ 990) and first 984 is dropped.
                    if ((totalItemCount - visibleItemCount) > (firstVisibleItem + visibleThreshold)) {
                        return@filter false
                    }
                    // Marks the request as in flight and records the list size at which it was
                    // made.
                    moreLoading = true
                    previousTotal = totalItemCount
                    return@filter true
                }
                .flatMap { action ->
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "giftDataMoreLoadProcessor flatMap : $action" +
                            ", currentPage : $currentPage, pagingSize : $pagingSize")
                    // Every more-load calls refreshData and then asks for the next page.
                    repository.refreshData()
                    currentPage++
                    return@flatMap repository.getData(repository.getRepoKey(), currentPage, pagingSize, Unit)
                        .toObservable()
                        .map { response ->
                            MyGiftResult.DataMoreLoad(response)
                        }
                        .cast(MyGiftResult::class.java)
                        .onErrorReturn { error ->
                            val errorMessage = ErrorUtils.getErrorMessage(error)
                            // Undoes the page advance and clears the in-flight flag, so the next
                            // qualifying scroll retries the same page.
                            currentPage--
                            moreLoading = false
                            MyGiftResult.DataMoreLoadFailure(errorMessage)
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(MyGiftResult.DataMoreLoading)
                }
        }

    /**
     * Passes straight through to the repository and leaves the paging fields as they are.
     */
    override fun clearCacheData() {
        repository.clearCacheData()
    }

}
