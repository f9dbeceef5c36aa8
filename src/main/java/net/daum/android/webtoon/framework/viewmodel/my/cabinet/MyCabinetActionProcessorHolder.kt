/*
 * Turns a stream of cabinet actions into a stream of results by routing each action subtype to its
 * own RxJava transformer, which calls the repository and maps the reply into a result type. The
 * full-load, sort, delete and more-load processors share the paging fields previousTotal,
 * pagingSize, currentPage and moreLoading. Full loads, sorts and deletes reset that state, and
 * more-load requests read and advance it. Most load paths drop actions while the user is not
 * logged in. Loading results are prepended with startWith, and failures are turned into failure
 * results so the merged stream keeps running.
 */
package net.daum.android.webtoon.framework.viewmodel.my.cabinet

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import kotlin.math.ceil

import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetRepository
import net.daum.android.webtoon.framework.repository.my.cabinet.MyCabinetViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * The repository can be passed in; when it is null the shared instance from
 * MyCabinetRepository.getInstance() is used.
 */
class MyCabinetActionProcessorHolder(
        repo: MyCabinetRepository? = null
) : ActionProcessorHolder<MyCabinetAction, MyCabinetResult>() {
    override fun clearCacheData() {

    }

    /**
     * When true, each processor logs its creation and every action it handles under the MVI tag.
     */
    private var DEBUG = false

    private val repository = repo ?: MyCabinetRepository.getInstance()
    private val webtoonUserManager = WebtoonUserManager.instance

    /**
     * List size recorded when a more-load was last triggered; the more-load filter compares new
     * totals against it to tell when the next page has arrived.
     */
    private var previousTotal: Int = 0
    /**
     * True from the moment a more-load is triggered until the list is seen to grow or the request
     * fails; while it is set, further more-load actions are dropped.
     */
    private var moreLoading: Boolean = false
    /**
     * Page size sent to the repository; full loads and sorts reset it to 25, and a delete sets it
     * to the size of the remaining list.
     */
    private var pagingSize: Int = 25
    /**
     * How many items from the end of the list the first visible item must come within before
     * another page is requested.
     */
    private val visibleThreshold: Int = 5
    /**
     * Last page counted as loaded; a more-load requests currentPage + 1.
     */
    private var currentPage: Int = 1

    private val modeChangeProcessor = ObservableTransformer<MyCabinetAction.ModeChange, MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "modeChangeProcessor create")
        // Checked marks are cleared on each mode switch, and the result is the opposite of the
        // flag: editMode false yields ModeEdit and true yields ModeNormal.
        actions.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "modeChangeProcessor map : "+action)
            repository?.clearItemChecked()?.toObservable()
                ?.map {list ->
                    if(!action.editMode)
                        MyCabinetResult.ModeEdit(list)
                    else
                        MyCabinetResult.ModeNormal(list)}
                ?.cast(MyCabinetResult::class.java)
                ?.observeOn(schedulerProvider.ui())
        }
    }

    private val cabinetDataLoadProcessor = ObservableTransformer<MyCabinetAction.DataLoad, MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataLoadProcessor create")
        // Actions are dropped while the user is not logged in.
        actions.filter {_ ->
            webtoonUserManager?.isLogin!!
        }.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataLoadProcessor flatMap : "+action)
            // With forceUpdate, the repository's refreshData and clearCacheData run before the
            // fetch below.
            if(action.forceUpdate) {
                repository?.refreshData()
                repository?.clearCacheData()
            }
            // A full load restarts paging: page 1 at 25 per page, with the more-load bookkeeping
            // cleared.
            previousTotal = 0
            pagingSize = 25
            currentPage = 1
            repository?.getData(repository.getRepoKey(),  currentPage, pagingSize, action.sortType)
                ?.toObservable()
                ?.map {result ->
                    val totalCount = result.size-1
                    // Counts one less than the list size; for example, 61 entries give totalCount
                    // 60, which is over 25, so currentPage becomes ceil(60 / 25.0) = 3 and the
                    // next more-load asks for page 4; at 26 entries or fewer currentPage stays 1.
                    if(totalCount>pagingSize)
                        currentPage = ceil(totalCount/pagingSize.toDouble()).toInt()
                    MyCabinetResult.DataChanged(result)}
                ?.cast(MyCabinetResult::class.java)
                ?.onErrorReturn{error ->
                            val message = ErrorUtils.getErrorMessage(error)
                            // Errors become a DataLoadFailure item, so this inner stream completes
                            // normally and later DataLoad actions are still processed.
                            MyCabinetResult.DataLoadFailure(message)}!!
                ?.observeOn(schedulerProvider.ui())
                ?.startWith(MyCabinetResult.DataLoading)
        }
    }

    /**
     * Fetches page 1 with a fixed size of 26 and leaves the shared paging fields untouched.
     */
    private val cabinetDataLoadForSideProcessor = ObservableTransformer<MyCabinetAction.DataLoadForSide, MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataLoadForSideProcessor create")
        actions.filter {_ ->
            webtoonUserManager?.isLogin!!
        }.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataLoadForSideProcessor flatMap : "+action)
            if(action.forceUpdate) {
                repository?.refreshData()
                repository?.clearCacheData()
            }
            repository?.getDataForSide(repository.getRepoKey(), 1, 26, action.sortType)
                ?.toObservable()
                ?.map {result ->
                    MyCabinetResult.DataChanged(result) }
                ?.cast(MyCabinetResult::class.java)
                ?.onErrorReturn { error ->
                            val message = ErrorUtils.getErrorMessage(error)
                            MyCabinetResult.DataLoadFailure(message)}!!
                ?.observeOn(schedulerProvider.ui())
                ?.startWith(MyCabinetResult.DataLoading)!!
        }
    }

    private val cabinetDataMoreLoadProcessor = ObservableTransformer<MyCabinetAction.DataMoreLoad, MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataMoreLoadProcessor create")
        actions.filter {action ->
            if(webtoonUserManager?.isLogin!!) {
                val totalCount = action.totalItemCount
                val visibleCount = action.visibleItemCount
                val firstVisibleItem = action.firstVisibleItem
                if (DEBUG) Logger.info(Logger.Tag.MVI,
                        "cabinetDataMoreLoadProcessor - totalItemCount : $totalCount" +
                                ", previousTotal : $previousTotal" +
                                ", visibleItemCount : $visibleCount" +
                                ", firstVisibleItem : $firstVisibleItem")
                // No further page exists if the list has not filled the pages already counted; for
                // example, with pagingSize 25 and currentPage 2, a total of 40 is below 50 and the
                // action is skipped.
                if (totalCount < pagingSize * currentPage)
                    return@filter false

                // While a request is in flight, a scroll event only clears the flag once the list
                // has grown past previousTotal; that event itself still triggers nothing.
                if (moreLoading) {
                    if(totalCount-1 > previousTotal)
                        moreLoading = false
                    return@filter false
                }
                // Triggers only near the end; for example, with 50 items and 10 visible, a first
                // visible item of 36 passes (40 is not over 41), but 30 is skipped (40 is over
                // 35).
                if ((totalCount - visibleCount)
                        > (firstVisibleItem + visibleThreshold)) {
                    return@filter false
                }
                // Marks the request in flight and records the size it was triggered at, for the
                // growth check above.
                moreLoading = true
                previousTotal = totalCount
                return@filter true
            }
            return@filter false
        }.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataMoreLoadProcessor flatMap : $action" +
                    ", currentPage : $currentPage" +
                    ", pagingSize : $pagingSize")
            // refreshData runs before every page fetch.
            repository?.refreshData()
            // The page is advanced before the request; on error it is stepped back and moreLoading
            // is cleared, so the same page can be requested again.
            currentPage++
            repository?.getData(repository.getRepoKey(),  currentPage,
                    pagingSize, action.sortType)
                ?.toObservable()
                ?.map {result ->
                    MyCabinetResult.DataMoreLoad(result)}
                ?.cast(MyCabinetResult::class.java)
                ?.onErrorReturn{error ->
                            currentPage--
                            moreLoading = false
                            // The error message is wrapped in DataMoreLoadFailure in place of an
                            // error signal, keeping the merged stream alive.
                            val message = ErrorUtils.getErrorMessage(error)
                            MyCabinetResult.DataMoreLoadFailure(message)}!!
                ?.observeOn(schedulerProvider.ui())
                ?.startWith(MyCabinetResult.DataMoreLoading)
        }
    }

    /**
     * Same reset and page calculation as the full load, but the reply is emitted as
     * DataSortChanged.
     */
    private val cabinetDataSortLoadProcessor = ObservableTransformer<MyCabinetAction.DataSortLoad, MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataSortLoadProcessor create")
        actions.filter {_ ->
            webtoonUserManager?.isLogin!!
        }.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataSortLoadProcessor flatMap : "+action)
            if(action.forceUpdate) {
                repository?.refreshData()
                repository?.clearCacheData()
            }
            previousTotal = 0
            pagingSize = 25
            currentPage = 1
            repository?.getData(repository.getRepoKey(),  1, pagingSize, action.sortType)
                ?.toObservable()
                ?.map {result ->
                    val totalCount = result.size-1
                    if(totalCount>pagingSize)
                        currentPage = ceil(totalCount/pagingSize.toDouble()).toInt()
                    MyCabinetResult.DataSortChanged(result)}
                ?.cast(MyCabinetResult::class.java)
                ?.onErrorReturn{error ->
                            val message = ErrorUtils.getErrorMessage(error)
                            MyCabinetResult.DataLoadFailure(message)}!!
                ?.observeOn(schedulerProvider.ui())
                ?.startWith(MyCabinetResult.DataLoading)
        }
    }

    private val pushOnOffProcessor = ObservableTransformer<MyCabinetAction.PushOnOff,MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "pushOnOffProcessor create")
        actions.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "pushOnOffProcessor flatMap : "+action)
            // Not filtered by login; after the toggle, the item at the action's position is read
            // from the returned list, and a failed cast throws inside map, which onErrorReturn
            // turns into PushOnOffFailure.
            repository?.pushOnOff(action.position)?.toObservable()
                ?.map {list ->
                    val webtoonViewData = list?.get(action?.position!!)
                    webtoonViewData as MyCabinetViewData
                    MyCabinetResult.PushOnOffChanged(webtoonViewData.pushOnOff, action.position, list)}
                ?.cast(MyCabinetResult::class.java)
                ?.onErrorReturn{error ->
                            val message = ErrorUtils.getErrorMessage(error)
                            MyCabinetResult.PushOnOffFailure(message)}
                ?.observeOn(schedulerProvider.ui())
        }
    }

    /**
     * Unlike the other filters, a null user manager counts here as not logged in.
     */
    private val editModeItemCheckProcessor = ObservableTransformer<MyCabinetAction.EditModeItemCheck,MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "editModeItemCheckProcessor create")
        actions.filter { _ ->
            webtoonUserManager?.isLogin ?: false
        }.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "editModeItemCheckProcessor flatMap : "+action)
            repository?.editModeItemCheck(action.position)?.toObservable()
                ?.map {list ->
                    val webtoonViewData = list?.get(action?.position!!)
                    webtoonViewData as MyCabinetViewData
                    MyCabinetResult.EditModeItemChecked(webtoonViewData.isChecked, action.position, list)}
                ?.observeOn(schedulerProvider.ui())
        }
    }

    private val cabinetDataDeleteProcessor = ObservableTransformer<MyCabinetAction.DataDelete,MyCabinetResult> {actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataDeleteProcessor create")
        actions.filter {_ ->
            webtoonUserManager?.isLogin!!
        }.flatMap {action ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "cabinetDataDeleteProcessor flatMap : "+action)
            // After deletion, an empty list restores the default paging, while a non-empty list
            // becomes one page of its own size; for example, 37 remaining items give pagingSize 37
            // and currentPage 1, so a later more-load needs at least 37 items.
            repository?.removeCabinets()?.toObservable()
                ?.map {list ->
                    if(list.size==0) {
                        previousTotal = 0
                        pagingSize = 25
                    } else
                        pagingSize = list.size
                    currentPage = 1
                    MyCabinetResult.DataDeleted(list)}
                ?.cast(MyCabinetResult::class.java)
                ?.onErrorReturn{error ->

                            val errorCode = if(error is WebtoonException) error.errorCode else 0
                            // The error code is taken from a WebtoonException and is 0 for any
                            // other error.
                            val message = ErrorUtils.getErrorMessage(error)
                            MyCabinetResult.DataDeleteFailure(errorCode, message)}
                ?.observeOn(schedulerProvider.ui())
        }
    }

    private val useTicketProcessor = ObservableTransformer<MyCabinetAction.UseTicket, MyCabinetResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "useTicketProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "useTicketProcessor flatMap : "+action)
            // Not filtered by login; on failure, onErrorResumeNext completes with no result, so a
            // failed refresh produces no output.
            repository?.refreshUseTicketInfo(action.webtoonId)?.toObservable()
                ?.map { result -> MyCabinetResult.RefreshTicketInfo(result) }
                ?.onErrorResumeNext(Observable.empty<MyCabinetResult.RefreshTicketInfo>())
                ?.observeOn(schedulerProvider.ui())
        }
    }

    override val actionProcessor = ObservableTransformer<MyCabinetAction, MyCabinetResult> { actions ->
        if(DEBUG)Logger.info(Logger.Tag.MVI, "actionProcessor create")
        // publish shares one subscription to the action stream among the nine ofType branches, so
        // each action reaches only its matching processor without resubscribing upstream, and
        // mergeArray combines their results.
        actions.publish { shared ->
            if(DEBUG)Logger.info(Logger.Tag.MVI, "actionProcessor publish")
            Observable.mergeArray(
                    shared.ofType(MyCabinetAction.ModeChange::class.java).compose(modeChangeProcessor),
                    shared.ofType(MyCabinetAction.DataLoad::class.java).compose(cabinetDataLoadProcessor),
                    shared.ofType(MyCabinetAction.DataLoadForSide::class.java).compose(cabinetDataLoadForSideProcessor),
                    shared.ofType(MyCabinetAction.DataMoreLoad::class.java).compose(cabinetDataMoreLoadProcessor),
                    shared.ofType(MyCabinetAction.PushOnOff::class.java).compose(pushOnOffProcessor),
                    shared.ofType(MyCabinetAction.DataDelete::class.java).compose(cabinetDataDeleteProcessor),
                    shared.ofType(MyCabinetAction.EditModeItemCheck::class.java).compose(editModeItemCheckProcessor),
                    shared.ofType(MyCabinetAction.UseTicket::class.java).compose(useTicketProcessor),
                    shared.ofType(MyCabinetAction.DataSortLoad::class.java).compose(cabinetDataSortLoadProcessor))
        }
    }
}
