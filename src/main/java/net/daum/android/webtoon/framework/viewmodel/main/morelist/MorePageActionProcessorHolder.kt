/*
 * Turns a stream of more-page load actions into result states for the view. `actionProcessor`
 * shares the incoming actions and routes each of the three load action types to its own processor,
 * then merges their outputs into one stream. Each processor optionally refreshes and clears the
 * repository cache, then fetches the tab's data. It first emits `DataLoading`, then either a
 * data-changed result or `DataLoadFailure`. `clearCacheData` lets callers clear the repository
 * cache outside of any action.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.main.morelist.MorePageRepository
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesExtra
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.main.ApiType

class MorePageActionProcessorHolder(repo: MorePageRepository? = null) : ActionProcessorHolder<MorePageAction, MorePageResult>() {
    /**
     * Only controls the info logging in the processors below; nothing shown here sets it to true.
     */
    private var DEBUG = false

    /**
     * A passed-in repository takes precedence, and the shared `MorePageRepository` instance is
     * used otherwise.
     */
    private val repository = repo ?: MorePageRepository.getInstance()

    /**
     * Passes `MainSeriesExtra(ApiType.New)` to the repository, which the other two processors do
     * not. Because it uses `flatMap`, a new action does not cancel an earlier request, so results
     * from overlapping loads can interleave.
     */
    private val seriesNewDataLoadProcessor = ObservableTransformer<MorePageAction.DataLoadSeriesNew, MorePageResult> { actions ->
        if(DEBUG) Logger.info(Logger.Tag.MVI, "seriesNewDataLoadProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info(Logger.Tag.MVI, "seriesNewDataLoadProcessor flatMap : $action")
            // Both calls run synchronously inside `flatMap`, before the request is built, so the
            // fetch below sees the cleared cache.
            if(action.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData()
            }
            // The widening `cast` lets `onErrorReturn` emit the sibling `DataLoadFailure` type.
            // Because a failure becomes a result item, the inner stream completes normally and the
            // merged stream keeps processing later actions.
            repository.getSeriesNewData(action.tabName, 1, 100, MainSeriesExtra(ApiType.New))
                    .toObservable()
                    .map<MorePageResult.DataChangedSeriesNew> { response: List<MainSeriesViewData> -> MorePageResult.DataChangedSeriesNew(response) }
                    .cast(MorePageResult::class.java)
                    .onErrorReturn { throwable: Throwable ->
                        val errMsg = ErrorUtils.getErrorMessage(throwable)
                        // `startWith` sits after `observeOn`, so `DataLoading` is emitted at
                        // subscription on the calling thread. Only the data or failure result is
                        // moved to the UI scheduler.
                        MorePageResult.DataLoadFailure(errMsg)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(MorePageResult.DataLoading)
        }
    }
    /**
     * Same sequence as the series processor, but it fetches pick data for the tab without an extra
     * argument.
     */
    private val majorLeagueDataLoadProcessor = ObservableTransformer<MorePageAction.DataLoadMajorLeague, MorePageResult> { actions ->
        if(DEBUG) Logger.info(Logger.Tag.MVI, "majorLeagueDataLoadProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info(Logger.Tag.MVI, "majorLeagueDataLoadProcessor flatMap : $action")
            if(action.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData()
            }
            repository.getMajorLeagueData(action.tabName, 1, 100)
                    .toObservable()
                    .map<MorePageResult.DataChangedMajorLeague> { response: List<MainPickViewData> -> MorePageResult.DataChangedMajorLeague(response) }
                    .cast(MorePageResult::class.java)
                    .onErrorReturn {
                        val errMsg = ErrorUtils.getErrorMessage(it)
                        MorePageResult.DataLoadFailure(errMsg)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(MorePageResult.DataLoading)
        }
    }
    /**
     * Same sequence again, mapping pick data into `DataChangedCollection`.
     */
    private val collectionDataLoadProcessor = ObservableTransformer<MorePageAction.DataLoadCollection, MorePageResult> { actions ->
        if(DEBUG) Logger.info(Logger.Tag.MVI, "collectionDataLoadProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info(Logger.Tag.MVI, "collectionDataLoadProcessor flatMap : $action")
            if(action.forceUpdate) {
                repository.refreshData()
                repository.clearCacheData()
            }
            repository.getCollectionData(action.tabName, 1, 100)
                    .toObservable()
                    .map<MorePageResult.DataChangedCollection> { response: List<MainPickViewData> -> MorePageResult.DataChangedCollection(response) }
                    .cast(MorePageResult::class.java)
                    .onErrorReturn {
                        val errMsg = ErrorUtils.getErrorMessage(it)
                        MorePageResult.DataLoadFailure(errMsg)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(MorePageResult.DataLoading)
        }
    }

    override val actionProcessor = ObservableTransformer<MorePageAction, MorePageResult> { actions ->
        if(DEBUG) Logger.info(Logger.Tag.MVI, "MorePageActionProcessorHolder actionProcessor create")
        // `publish` subscribes to the upstream once and shares it among the three `ofType`
        // branches, so each action reaches exactly the processor for its type. Action types other
        // than these three produce no result.
        actions.publish { shared ->
            if(DEBUG) Logger.info(Logger.Tag.MVI, "MorePageActionProcessorHolder actionProcessor publish")
            Observable.mergeArray(
                    shared.ofType(MorePageAction.DataLoadSeriesNew::class.java).compose(seriesNewDataLoadProcessor),
                    shared.ofType(MorePageAction.DataLoadMajorLeague::class.java).compose(majorLeagueDataLoadProcessor),
                    shared.ofType(MorePageAction.DataLoadCollection::class.java).compose(collectionDataLoadProcessor)
            )
        }
    }

    /**
     * Only clears the cache. Unlike `forceUpdate`, it does not call `refreshData`.
     */
    override fun clearCacheData() {
        repository.clearCacheData()
    }

}
