/*
 * Turns a stream of leaguetoon viewer actions into a stream of result states for the UI. The
 * actionProcessor shares the incoming actions once, splits them by action type and passes each
 * kind through its own transformer, then merges every output into one result stream. Each
 * transformer that reads episode info asks the repository with a key from getRepoKey, maps success
 * to a result and turns any error into a failure result carrying an ErrorUtils message. That
 * result is then delivered on the ui scheduler, and most of these transformers prepend a leading
 * state. The processors share nothing but the repository and the DEBUG flag.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.network.NetworkManager
import net.daum.android.webtoon.framework.network.exception.NotAllowMobileNetworkException
import net.daum.android.webtoon.framework.network.exception.WarningUseMobileNetwork
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.ClearPrevResult
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.CommentShow
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.CommentShowFailure
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.DataLoadFailNoMoreEpisode
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.DataLoadFailure
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.DataLoadWarning
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.DataLoaded
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.DataLoading
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.ScrapViewShow
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.ScrapViewShowFailure
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonManagerResult.ShareEpisode

class ViewerLeaguetoonManagerAP @JvmOverloads constructor(
        private val repository: ViewerLeaguetoonRepository = ViewerLeaguetoonRepository.getInstance())
    : ActionProcessorHolder<ViewerLeaguetoonManagerAction, ViewerLeaguetoonManagerResult>() {

    /**
     * Gates the info logging in every processor. Each "create" line is logged once per use of a
     * transformer, and each "flatMap" line once per action.
     */
    internal var DEBUG = false

    /**
     * Handles DataLoad in a fixed order: both mobile-network checks, then the optional refresh,
     * then the id check, then the load. A network warning therefore returns before refreshData
     * runs.
     */
    private val dataLoadProcessor = ObservableTransformer<ViewerLeaguetoonManagerAction.DataLoad, ViewerLeaguetoonManagerResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerLeaguetoonManagerActionProcessorHolder dataLoadProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")
            // On a mobile connection: warn once if mobile data is allowed, refuse if it is not
            if (PreferHelper.getUsingMobileNetwork() && !PreferHelper.isShownMobileUsePopup() && NetworkManager.getInstance().isConnectedMobile(AppContextHolder.getContext())) {
                // The warning is the only item of this inner stream. No DataLoading is emitted and
                // the repository is not touched.
                return@flatMap Observable.just(DataLoadWarning(WarningUseMobileNetwork())).observeOn(schedulerProvider.ui())
            }
            // Reached only when the first check did not match. For example, if
            // getUsingMobileNetwork() is false and the device is on mobile, this branch is taken
            // whatever the popup flag says.
            if (!PreferHelper.getUsingMobileNetwork() && NetworkManager.getInstance().isConnectedMobile(AppContextHolder.getContext())) {
                return@flatMap Observable.just(DataLoadWarning(NotAllowMobileNetworkException())).observeOn(schedulerProvider.ui())
            }
            // refreshData runs synchronously inside flatMap, before the id check. A forceUpdate
            // action with episodeId 0 still refreshes and then fails.
            if (action.forceUpdate)
                repository.refreshData()
            // An id of 0 is treated as no episode. The failure is emitted without a leading
            // DataLoading.
            if (action.episodeId == 0L)
                return@flatMap Observable.just(DataLoadFailure("Invalid Episode Id")).observeOn(schedulerProvider.ui())
            val key = repository.getRepoKey(action.episodeId)
            val observable = repository.loadViewDataGetEpisodeInfo(key, action.episodeId)
            // startWith comes after observeOn, so DataLoading is emitted at once when the stream
            // is subscribed, ahead of the fetched result. The cast widens the type so that
            // onErrorReturn can return DataLoadFailure. onErrorReturn means a failed fetch ends
            // this inner stream with one failure item instead of an error that would end the
            // merged stream.
            return@flatMap observable
                    .toObservable()
                    .map { episodeInfo -> DataLoaded(episodeInfo) }
                    .cast(ViewerLeaguetoonManagerResult::class.java)
                    .onErrorReturn { error ->
                        val message = ErrorUtils.getErrorMessage(error)
                        DataLoadFailure(message)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(DataLoading)
        }
    }

    /**
     * Loads the episode before or after the given one. It first reads the current episode's info
     * to find the neighbouring id, then loads that neighbour.
     */
    private val dataLoadNextEpisodeProcessor = ObservableTransformer<ViewerLeaguetoonManagerAction.DataLoadNextEpisode, ViewerLeaguetoonManagerResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerLeaguetoonManagerActionProcessorHolder dataLoadNextEpisodeProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "dataLoadNextEpisodeProcessor flatMap : $action")
            if (action.forceUpdate)
                repository.refreshData()
            val key = repository.getRepoKey(action.episodeId)
            // This read blocks whichever thread emits the action, because the flatMap mapper runs
            // on it. Any exception becomes a single DataLoadFailure with no DataLoading before it.
            val info = try {
                repository.blockingGetEpisodeInfo(key, action.episodeId)
            } catch (error: Exception) {
                return@flatMap Observable.just(DataLoadFailure(ErrorUtils.getErrorMessage(error)) as ViewerLeaguetoonManagerResult).observeOn(schedulerProvider.ui())
            }
            // loadNext true follows nextEpisodeId and false follows prevEpisodeId. In both
            // directions, 0 means there is no neighbour.
            var nextEpisodeId: Long
            if (action.loadNext) {
                // For example, with loadNext true and info.nextEpisodeId 0, the stream emits
                // ClearPrevResult and then DataLoadFailNoMoreEpisode(true). The boolean passes on
                // the direction that ran out.
                if (info.nextEpisodeId == 0L) return@flatMap Observable.just(ClearPrevResult as ViewerLeaguetoonManagerResult, DataLoadFailNoMoreEpisode(true) as ViewerLeaguetoonManagerResult).observeOn(schedulerProvider.ui())
                else nextEpisodeId = info.nextEpisodeId
            } else {
                if (info.prevEpisodeId == 0L) return@flatMap Observable.just(ClearPrevResult as ViewerLeaguetoonManagerResult, DataLoadFailNoMoreEpisode(false) as ViewerLeaguetoonManagerResult).observeOn(schedulerProvider.ui())
                else nextEpisodeId = info.prevEpisodeId
            }

            // The key is derived again from the neighbour's id. The current episode's leaguetoonId
            // and the direction are passed with it.
            val key_ = repository.getRepoKey(nextEpisodeId)
            val observable = repository.loadNextViewDataGetEpisodeInfo(key_, nextEpisodeId, info.leaguetoonId, action.loadNext)

            // Uses the same success, error and loading handling as dataLoadProcessor, so a failed
            // neighbour load yields DataLoadFailure after DataLoading.
            return@flatMap observable
                    .toObservable()
                    .map { episodeInfo -> DataLoaded(episodeInfo) }
                    .cast(ViewerLeaguetoonManagerResult::class.java)
                    .onErrorReturn { error ->
                        val message = ErrorUtils.getErrorMessage(error)
                        DataLoadFailure(message)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(DataLoading)

        }
    }

    /**
     * Sends the click log as a side effect for each action.
     */
    private val clickLogSendProcessor = ObservableTransformer<ViewerLeaguetoonManagerAction.ClickLogSend, ViewerLeaguetoonManagerResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "clickLogSendProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "clickLogSendProcessor flatMap : $action")

            // Runs synchronously, and its return value, if any, is not used.
            repository.clickLogSend(action.episodeId)

            // Completes without emitting, so a ClickLogSend action never produces a result for the
            // UI.
            Observable.create<ViewerLeaguetoonManagerResult> { it.onComplete() }
        }
    }

    /**
     * Shares the shape of the comment and scrap processors: it reads episode info and leads with
     * ClearPrevResult instead of DataLoading.
     */
    private val shareEpisodeProcessor = ObservableTransformer<ViewerLeaguetoonManagerAction.ShareEpisode, ViewerLeaguetoonManagerResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "shareEpisodeProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "shareEpisodeProcessor flatMap : $action")

            val key = repository.getRepoKey(action.episodeId)
            return@flatMap repository.getEpisodeInfo(key, action.episodeId)
                    .toObservable()
                    .map { response -> ShareEpisode(response) }
                    .cast(ViewerLeaguetoonManagerResult::class.java)
                    .onErrorReturn { error ->
                        val message = ErrorUtils.getErrorMessage(error)
                        // A failed share is reported as DataLoadFailure, while the comment and
                        // scrap processors use their own failure types.
                        DataLoadFailure(message)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ClearPrevResult)
        }
    }

    /**
     * Emits CommentShow with the fetched info, or CommentShowFailure, after first clearing the
     * previous result.
     */
    private val commentShowProcessor = ObservableTransformer<ViewerLeaguetoonManagerAction.CommentShow, ViewerLeaguetoonManagerResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor flatMap : $action")

            val key = repository.getRepoKey(action.episodeId)
            return@flatMap repository.getEpisodeInfo(key, action.episodeId)
                    .toObservable()
                    .map { episodeInfo -> CommentShow(episodeInfo) }
                    .cast(ViewerLeaguetoonManagerResult::class.java)
                    .onErrorReturn { error ->
                        val message = ErrorUtils.getErrorMessage(error)
                        CommentShowFailure(message)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ClearPrevResult)
        }
    }

    /**
     * Emits ScrapViewShow or ScrapViewShowFailure after first clearing the previous result.
     */
    private val scrapViewShowProcessor = ObservableTransformer<ViewerLeaguetoonManagerAction.ScrapViewShow, ViewerLeaguetoonManagerResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "scrapViewShowProcessor create")
        actions.flatMap { action ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "scrapViewShowProcessor flatMap : $action")

            val key = repository.getRepoKey(action.episodeId)
            return@flatMap repository.getEpisodeInfo(key, action.episodeId)
                    .toObservable()
                    .map { ScrapViewShow }
                    .cast(ViewerLeaguetoonManagerResult::class.java)
                    .onErrorReturn { error ->
                        val message = ErrorUtils.getErrorMessage(error)
                        ScrapViewShowFailure(message)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ClearPrevResult)
        }
    }

    /**
     * publish subscribes to the upstream actions once, even though six ofType branches read from
     * it. Because each processor uses flatMap, earlier inner streams are not cancelled. Two quick
     * DataLoad actions can both emit results, in the order their loads finish.
     */
    override val actionProcessor = ObservableTransformer<ViewerLeaguetoonManagerAction, ViewerLeaguetoonManagerResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerLeaguetoonManagerActionProcessorHolder actionProcessor create")
        actions.publish { shared ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerLeaguetoonManagerActionProcessorHolder actionProcessor publish")
            Observable.mergeArray(
                    shared.ofType<ViewerLeaguetoonManagerAction.DataLoad>(ViewerLeaguetoonManagerAction.DataLoad::class.java).compose(dataLoadProcessor),
                    shared.ofType<ViewerLeaguetoonManagerAction.DataLoadNextEpisode>(ViewerLeaguetoonManagerAction.DataLoadNextEpisode::class.java).compose(dataLoadNextEpisodeProcessor),
                    shared.ofType<ViewerLeaguetoonManagerAction.ClickLogSend>(ViewerLeaguetoonManagerAction.ClickLogSend::class.java).compose(clickLogSendProcessor),
                    shared.ofType<ViewerLeaguetoonManagerAction.ShareEpisode>(ViewerLeaguetoonManagerAction.ShareEpisode::class.java).compose(shareEpisodeProcessor),
                    shared.ofType<ViewerLeaguetoonManagerAction.CommentShow>(ViewerLeaguetoonManagerAction.CommentShow::class.java).compose(commentShowProcessor),
                    shared.ofType<ViewerLeaguetoonManagerAction.ScrapViewShow>(ViewerLeaguetoonManagerAction.ScrapViewShow::class.java).compose(scrapViewShowProcessor)
            )
        }
    }

    /**
     * Delegates cache clearing to the repository.
     */
    override fun clearCacheData() {
        repository.clearCacheData()
    }
}
