/*
 * Turns a stream of recent-list actions into a stream of results for an MVI view model.
 * actionProcessor shares the incoming actions and sends each action type to its own transformer,
 * then merges their outputs back into one result stream. Each transformer calls the repository,
 * maps the list it returns into a result and delivers it on the UI scheduler. Loading and deleting
 * both write the paging fields held on this instance, so each call sees the values the previous
 * one left.
 */
package net.daum.android.webtoon.framework.viewmodel.my.recent

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import kotlin.math.ceil

import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.my.recent.MyRecentRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentAction.DataDelete
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentAction.DataLoad
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentAction.EditModeItemCheck
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentAction.ModeChange
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentResult.DataChanged
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentResult.DataDeleted
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentResult.EditModeItemChecked
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentResult.ModeEdit
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentResult.ModeNormal

class MyRecentAP(repo: MyRecentRepository? = null) : ActionProcessorHolder<MyRecentAction, MyRecentResult>() {

    private var DEBUG = false

    /**
     * When the constructor gets null, the instance from MyRecentRepository.getInstance() is used.
     */
    private val repository = repo ?: MyRecentRepository.getInstance()

    private var previousTotal = 0
    /**
     * Starts at 1, and every load and every successful delete sets it back to 1.
     */
    private var currentPage = 1
    private var pageSize = 25
    private var moreLoading = false
    private val visibleThreshold = 5

    override fun clearCacheData() =
            repository.clearCacheData()

    override val actionProcessor = ObservableTransformer<MyRecentAction, MyRecentResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create");
            // publish lets the four ofType branches share one subscription to the upstream
            // actions, so each action is seen once by every filter. mergeArray then passes on
            // results from all branches in the order they arrive.
            actions.publish { shared ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish");
                Observable.mergeArray(
                        shared.ofType(ModeChange::class.java).compose(modeChangeProcessor),
                        shared.ofType(DataLoad::class.java).compose(dataLoadProcessor),
                        shared.ofType(DataDelete::class.java).compose(dataDeleteProcessor),
                        shared.ofType(EditModeItemCheck::class.java).compose(editModeItemCheckProcessor)
                )
            }
        }

    private val modeChangeProcessor = ObservableTransformer<ModeChange, MyRecentResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "modeChangeProcessor create");
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "modeChangeProcessor map : " + action);
                // The mapping is reversed from the flag: an action with editMode false gives
                // ModeEdit, and one with editMode true gives ModeNormal. Both carry the list
                // returned after the checks are cleared.
                repository.clearItemChecked().toObservable()
                        .map { list -> if (!action.editMode) ModeEdit(list) else ModeNormal(list) }
                        .cast(MyRecentResult::class.java)
                        .observeOn(schedulerProvider.ui())

            }
        }

    private val dataLoadProcessor = ObservableTransformer<DataLoad, MyRecentResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor create");
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : " + action);
                // The refresh happens before the cache is cleared, and both happen before getData
                // below.
                if (action.forceUpdate) {
                    repository.refreshData()
                    repository.clearCacheData()
                }
                // Every load starts over at page 1 with the action's limit as the page size,
                // whatever earlier loads or deletes left behind.
                previousTotal = 0
                pageSize = action.limit
                currentPage = 1
                // Errors become DataLoadFailure instead of ending the merged stream. DataLoading
                // is added by startWith after observeOn, so it is emitted first, on the
                // subscribing thread.
                repository.getData(repository.getRepoKey(), currentPage, pageSize, Unit).toObservable()
                        .map { list ->
                            val total = list.size - 1
                            // total is one less than the list size. With 61 items and a limit of
                            // 25, total is 60, so currentPage becomes ceil(2.4), which is 3. With
                            // 26 items, total is 25, which is not above 25, so the page stays 1.
                            if (total > pageSize) {
                                currentPage = ceil(total / pageSize.toDouble()).toInt()
                            }
                            DataChanged(list)
                        }
                        .cast(MyRecentResult::class.java)
                        .onErrorReturn { error -> MyRecentResult.DataLoadFailure(ErrorUtils.getErrorMessage(error)) }
                        .observeOn(schedulerProvider.ui())
                        .startWith(MyRecentResult.DataLoading)

            }
        }


    private val editModeItemCheckProcessor = ObservableTransformer<EditModeItemCheck, MyRecentResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "editModeItemCheckProcessor create");
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "editModeItemCheckProcessor flatMap : " + action);
                // The checked flag sent on is read from the returned list at the same position, so
                // the position must be a valid index in that list.
                repository.editModeItemCheck(action.position).toObservable()
                        .map { list ->
                            EditModeItemChecked(list[action.position].isChecked, action.position, list)
                        }
                        .cast(MyRecentResult::class.java)
                        .observeOn(schedulerProvider.ui())
                        // add empty result for clear previous result
                        .startWith(MyRecentResult.ClearPrevResult)
            }
        }

    private val dataDeleteProcessor = ObservableTransformer<DataDelete, MyRecentResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "dataDeleteProcessor create");
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "dataDeleteProcessor flatMap : " + action);
                repository.removeRecentDatas().toObservable()
                        .map { list ->
                            val size = list.size
                            // An empty list puts the paging back to its starting values. Otherwise
                            // the page size becomes the number of items left, so 7 remaining items
                            // give a page size of 7.
                            if (size == 0) {
                                previousTotal = 0
                                pageSize = 25
                            } else {
                                pageSize = size
                            }
                            currentPage = 1
                            DataDeleted(list)
                        }
                        .cast(MyRecentResult::class.java)
                        .onErrorReturn { error ->
                            val errorCode = if (error is WebtoonException) error.errorCode else 0
                            MyRecentResult.DataDeleteFailure(errorCode, ErrorUtils.getErrorMessage(error))
                        }
                        .observeOn(schedulerProvider.ui())
            }
        }
}
