/*
 * Turns a stream of TreviAction inputs into TreviResult outputs. The incoming stream is shared
 * once and split by action type into three transformers, and their outputs are merged back into
 * one stream. Data loads query the repository, first refreshing and clearing its cache when
 * forced. They emit DataLoading, then DataChanged or DataLoadFailure. Track actions pass their
 * code to AdManagerHelper and emit one acknowledgement result each.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.list

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import net.daum.android.webtoon.framework.advertisement.AdManagerHelper
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class TreviActionProcessorHolder(repo : TreviListRepository? = null) :
    ActionProcessorHolder<TreviAction, TreviResult>() {

    /**
     * Fixed at false, so every Logger.info call below is skipped.
     */
    private val DEBUG = false

    /**
     * Uses repo when one is passed in, otherwise the instance from
     * TreviListRepository.getInstance().
     */
    val repository: TreviListRepository = repo ?: TreviListRepository.getInstance()

    // list request param
    private var pagingSize = 10000 // no paging
    /**
     * Page 1 with size 10000 asks for the whole list in one request; neither value changes in this
     * class.
     */
    private var currentPage = 1 // no paging

    override val actionProcessor: ObservableTransformer<TreviAction, TreviResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor create")

            // publish gives the three ofType filters one shared upstream subscription, so each
            // action reaches only the branch for its type.
            actions.publish { shared ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "actionProcessor publish")

                Observable.mergeArray(
                    shared.ofType(TreviAction.DataLoad::class.java).compose(treviDataLoadProcessor),
                    shared.ofType(TreviAction.TrackClick::class.java).compose(treviTrackClickProcessor),
                    shared.ofType(TreviAction.TrackView::class.java).compose(treviTrackViewProcessor)
                )
            }
        }

    private val treviDataLoadProcessor =
        ObservableTransformer<TreviAction.DataLoad, TreviResult> { actions ->

            if (DEBUG) Logger.info(Logger.Tag.MVI, "treviDataLoadProcessor create")

            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "treviDataLoadProcessor flatMap : $action")

                // Runs synchronously when the action arrives, before the fetch below is built.
                if(action.forceUpdate) {
                    repository.refreshData()
                    repository.clearCacheData()
                }
                // flatMap keeps earlier loads running, so overlapping loads can interleave their
                // results. observeOn sits before startWith, so DataLoading is emitted at once, and
                // only the later result moves to the UI scheduler.
                repository.getData(repository.getRepoKey(), currentPage, pagingSize, Unit)
                    .toObservable()
                    .map<TreviResult> { response -> TreviResult.DataChanged(response) }
                    .cast(TreviResult::class.java)
                    .onErrorReturn { throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(throwable)
                        // A failed fetch becomes a result carrying the error message, so the
                        // merged stream is not ended by the error.
                        TreviResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(TreviResult.DataLoading)
            }
        }

    private val treviTrackClickProcessor =
        ObservableTransformer<TreviAction.TrackClick, TreviResult> { actions ->

            if (DEBUG) Logger.info(Logger.Tag.MVI, "treviTrackClickProcessor create")

            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "treviTrackClickProcessor flatMap : $action")

                // Tracking is a side effect done per action before TrackClicked is emitted.
                AdManagerHelper.trackClick(action.trackCode)
                Single.just(TreviResult.TrackClicked as TreviResult)
                    .toObservable()
                    .cast(TreviResult::class.java)
            }
        }

    private val treviTrackViewProcessor =
        ObservableTransformer<TreviAction.TrackView, TreviResult> { actions ->

            if (DEBUG) Logger.info(Logger.Tag.MVI, "treviTrackViewProcessor create")

            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "treviTrackViewProcessor flatMap : $action")

                AdManagerHelper.trackView(action.trackCode)
                Single.just(TreviResult.TrackViewed as TreviResult)
                    .toObservable()
                    .cast(TreviResult::class.java)
            }
        }

    /**
     * Empty; forced reloads clear the repository cache in the data-load branch instead.
     */
    override fun clearCacheData() {

    }
}
