/*
 * Turns a stream of contest-viewer actions into a stream of results for an MVI view model. The
 * public actionProcessor subscribes to the incoming actions once and splits them by action type.
 * Each subset goes through its own transformer, and all result streams are merged back. Each
 * transformer derives a repository key from the episode id, asks the shared repository for episode
 * data, maps success to a result and errors to a failure result built from ErrorUtils' message,
 * then moves delivery to the UI scheduler. Several transformers first emit a marker result, either
 * DataLoading or ClearPrevResult. When an action sets forceUpdate, refreshData runs before its
 * load.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.SingletonHolderSingleArg
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.network.NetworkManager
import net.daum.android.webtoon.framework.network.exception.NotAllowMobileNetworkException
import net.daum.android.webtoon.framework.network.exception.WarningUseMobileNetwork
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerRepository
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAction.ClickLogSend
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAction.CommentShow
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAction.DataLoad
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAction.DataLoadNextEpisode
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAction.RunModeChange
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAction.ScrapViewShow
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerManagerAction.ShareEpisode

/**
 * A caller can inject a repository through repo, which makes the holder testable. When repo is
 * null, the holder falls back to ContestViewerRepository.getInstance().
 */
class ContestViewerManagerAP(repo: ContestViewerRepository? = null) : ActionProcessorHolder<ContestViewerManagerAction, ContestViewerManagerResult>() {

    /**
     * When true, each transformer logs under the MVI tag once when it is applied and once for
     * every action it receives.
     */
    var DEBUG = false

    /**
     * Resolved once at construction, and every transformer below shares this repository.
     */
    private val repository = repo ?: ContestViewerRepository.getInstance()

    /**
     * Delegates cache clearing to the repository, which holds every loaded episode state that the
     * transformers read.
     */
    override fun clearCacheData() {
        repository.clearCacheData()
    }

    /**
     * Uses flatMap, so a new DataLoad does not cancel an earlier one, and the results of
     * overlapping loads may interleave.
     */
    private val dataLoadProcessor = ObservableTransformer<DataLoad, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "ContestViewerManagerActionProcessorHolder dataLoadProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "dataLoadProcessor flatMap : $action")
            // Mobile use is allowed but its popup has not been shown, and the device is on a
            // mobile connection. In that case only a DataLoadWarning is emitted, with no
            // DataLoading markers and no repository call.
            if( PreferHelper.getUsingMobileNetwork() && PreferHelper.isShownMobileUsePopup() == false && NetworkManager.getInstance().isConnectedMobile(AppContextHolder.getContext()) ) {
                Observable.just(ContestViewerManagerResult.DataLoadWarning(WarningUseMobileNetwork()))
                        .observeOn(schedulerProvider.ui())
            } else if( PreferHelper.getUsingMobileNetwork() == false && NetworkManager.getInstance().isConnectedMobile(AppContextHolder.getContext()) ) {
                // The user disallowed mobile data while on a mobile connection, so the load stops
                // here with a warning. The two checks exclude each other because they test
                // opposite values of getUsingMobileNetwork.
                Observable.just(ContestViewerManagerResult.DataLoadWarning(NotAllowMobileNetworkException()))
                        .observeOn(schedulerProvider.ui())
            }else {
            // The refresh runs synchronously on the thread delivering the action, before any
            // stream is built. It runs even when the id below turns out to be invalid.
            if(action.forceUpdate) {
                repository.refreshData()
            }
            val episodeId = action.episodeId
            // The code treats an episode id of 0 as invalid. It emits a failure directly, without
            // the DataLoading/DataLoadingEnd pair.
            if (episodeId == 0L) {
                Observable.just<ContestViewerManagerResult>(ContestViewerManagerResult.DataLoadFailure("Invalid Episode Id"))
                        .observeOn(schedulerProvider.ui())
            } else {
                // The same key derivation is used by every transformer, so cached data written
                // here is found by the later run-mode, share, comment and scrap lookups.
                val repoKey = repository.getRepoKey(episodeId)

                repository.loadViewDataGetEpisodeInfo(repoKey, episodeId)
                        .toObservable()
                        .map { episodeInfo: ContestViewerViewData.EpisodeInfo ->
                            if (action.isRestoreRunMode) {
                                // The freshly loaded episodeInfo is discarded in this case, and
                                // DataChanged is built from the repository's run-mode data
                                // instead. blockingGet blocks the thread the load emitted on. If
                                // it throws, the exception reaches onErrorReturn below and becomes
                                // DataLoadFailure.
                                val repoInfo = repository.getRunModeEpisodeInfo(repoKey, action.episodeId).blockingGet() // 화면돌아올때(BG 시)에는 RunMode 데이터 얻어오기
                                ContestViewerManagerResult.DataChanged(repoInfo)
                            } else {
                                ContestViewerManagerResult.DataLoaded(episodeInfo)
                            }
                        }

                        .onErrorReturn { t: Throwable ->
                            val errorMessage = ErrorUtils.getErrorMessage(t)
                            // Turning errors into a result lets this inner stream complete
                            // normally, so one failed load does not terminate the merged result
                            // stream.
                            ContestViewerManagerResult.DataLoadFailure(errorMessage)
                        }
                        .flatMap { action1: ContestViewerManagerResult ->
                            Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<ContestViewerManagerResult> ->
                                emitter.onNext(ContestViewerManagerResult.DataLoadingEnd)
                                // DataLoadingEnd always comes before the payload. A successful
                                // load therefore yields DataLoading, DataLoadingEnd, DataLoaded,
                                // and a failed one yields DataLoading, DataLoadingEnd,
                                // DataLoadFailure.
                                emitter.onNext(action1)
                                // Completing after two items lets the outer flatMap finish this
                                // action's stream.
                                emitter.onComplete()
                            })
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(ContestViewerManagerResult.DataLoading)
            }
            }
        }
    }

    /**
     * Reads the current episode synchronously, picks its next or previous neighbour according to
     * loadNext, then loads that neighbour.
     */
    private val dataLoadNextEpisodeProcessor = ObservableTransformer<DataLoadNextEpisode, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "ContestViewerManagerActionProcessorHolder dataLoadNextEpisodeProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "dataLoadNextEpisodeProcessor flatMap : $action")
            if(action.forceUpdate) {
                repository.refreshData()
            }
            val repoKey = repository.getRepoKey(action.episodeId)
            // The current episode's info is fetched with a blocking call. Any throwable ends this
            // action early with a single DataLoadFailure and no loading markers.
            val info = try {
                repository.blockingGetEpisodeInfo(repoKey, action.episodeId)
            } catch (t: Throwable) {
                return@flatMap Observable.just<ContestViewerManagerResult>(ContestViewerManagerResult.DataLoadFailure(ErrorUtils.getErrorMessage(t))).observeOn(schedulerProvider.ui())
            }
            // Declared without a value, so each branch below either assigns it or returns from the
            // flatMap.
            val nextEpisodeId: Long
            // Example: loadNext true with info.nextEpisodeId 0 emits ClearPrevResult, then
            // DataLoadFailNoMoreEpisode(true). With nextEpisodeId 42, episode 42 is loaded.
            if (action.loadNext) {
                if (info.nextEpisodeId == 0L) {
                    //없음을 알림
                    return@flatMap Observable.just<ContestViewerManagerResult>(ContestViewerManagerResult.ClearPrevResult, ContestViewerManagerResult.DataLoadFailNoMoreEpisode(true)).observeOn(schedulerProvider.ui())
                } else {
                    nextEpisodeId = info.nextEpisodeId
                }
            } else {
                // The previous direction mirrors the next one. A prevEpisodeId of 0 reports no
                // more episodes with the flag false.
                if (info.prevEpisodeId == 0L) {
                    //없음을 알림
                    return@flatMap Observable.just<ContestViewerManagerResult>(ContestViewerManagerResult.ClearPrevResult, ContestViewerManagerResult.DataLoadFailNoMoreEpisode(false)).observeOn(schedulerProvider.ui())
                } else {
                    nextEpisodeId = info.prevEpisodeId
                }
            }
            // The key is derived from the neighbour's id, not from the current episode's id.
            val nextRepoKey = repository.getRepoKey(nextEpisodeId)

            // Passes the current episode's webtoonId and the direction flag along with the
            // neighbour's key and id. The cast widens DataLoaded so onErrorReturn can supply a
            // different result type.
            repository.loadNextViewDataGetEpisodeInfo(nextRepoKey, nextEpisodeId, info.webtoonId, action.loadNext)
                    .toObservable()
                    .map { episodeInfo -> ContestViewerManagerResult.DataLoaded(episodeInfo) }
                    .cast(ContestViewerManagerResult::class.java)
                    .onErrorReturn { t: Throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(t)
                        // A failed neighbour load becomes DataLoadFailure, and the stream still
                        // completes normally.
                        ContestViewerManagerResult.DataLoadFailure(errorMessage)
                    }
                    .flatMap { res: ContestViewerManagerResult ->
                        Observable.create(ObservableOnSubscribe { emitter: ObservableEmitter<ContestViewerManagerResult> ->
                            emitter.onNext(ContestViewerManagerResult.DataLoadingEnd)
                            // Same ordering as the plain load: DataLoadingEnd first, then the
                            // payload, then completion.
                            emitter.onNext(res)
                            emitter.onComplete()
                        })
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ContestViewerManagerResult.DataLoading)
        }
    }

    /**
     * Calls repository.clickLogSend synchronously for each action. The inner Observable completes
     * with no items, so ClickLogSend never produces a result.
     */
    private val clickLogSendProcessor = ObservableTransformer<ClickLogSend, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "clickLogSendProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "clickLogSendProcessor flatMap : $action")
            repository.clickLogSend(action.episodeId)
            Observable.create<ContestViewerManagerResult> { emitter: ObservableEmitter<ContestViewerManagerResult> ->
                emitter.onComplete()
            }
        }
    }

    /**
     * Passes the visible item range together with the run-mode flag to the repository. Success
     * becomes RunModeChanged and failure becomes RunModeChangeFailure.
     */
    private val runModeChangeProcessor = ObservableTransformer<RunModeChange, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "runModeChangeProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "runModeChangeProcessor flatMap : $action")
            val repoKey = repository.getRepoKey(action.episodeId)

            // The key is derived from action.episodeId, the same way the data loads derive it, so
            // the run-mode change acts on the episode state those loads stored.
            repository.getEpisodeInfoWithRunModeChange(repoKey, action.episodeId, action.webtoonId, action.isRunMode, action.firstVisiblePosition, action.lastVisiblePosition )
                    .toObservable()
                    .map { response ->
                        ContestViewerManagerResult.RunModeChanged(response)
                    }
                    .cast(ContestViewerManagerResult::class.java)
                    .onErrorReturn { t: Throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(t)
                        ContestViewerManagerResult.RunModeChangeFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ContestViewerManagerResult.ClearPrevResult)
        }
    }

    /**
     * Looks up the episode and wraps it in a ShareEpisode result. A lookup error is reported as
     * DataLoadFailure.
     */
    private val shareEpisodeProcessor = ObservableTransformer<ShareEpisode, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "shareEpisodeProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "shareEpisodeProcessor flatMap : $action")
            val repoKey = repository.getRepoKey(action.episodeId)

            repository.getEpisodeInfo(repoKey, action.episodeId )
                    .toObservable()
                    .map { response ->
                        ContestViewerManagerResult.ShareEpisode(response)
                    }
                    .cast(ContestViewerManagerResult::class.java)
                    .onErrorReturn { t: Throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(t)
                        ContestViewerManagerResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ContestViewerManagerResult.ClearPrevResult)
        }
    }

    /**
     * Looks up the episode and wraps it in a CommentShow result. A lookup error is reported as
     * CommentShowFailure.
     */
    private val commentShowProcessor = ObservableTransformer<CommentShow, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "commentShowProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "commentShowProcessor flatMap : $action")
            val repoKey = repository.getRepoKey(action.episodeId)

            repository.getEpisodeInfo(repoKey, action.episodeId )
                    .toObservable()
                    .map { response ->
                        ContestViewerManagerResult.CommentShow(response)
                    }
                    .cast(ContestViewerManagerResult::class.java)
                    .onErrorReturn { t: Throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(t)
                        ContestViewerManagerResult.CommentShowFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ContestViewerManagerResult.ClearPrevResult)
        }
    }

    /**
     * The episode lookup only gates the result: its value is ignored.
     */
    private val scrapViewShowProcessor = ObservableTransformer<ScrapViewShow, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "scrapViewShowProcessor create")
        actions.flatMap { action ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "scrapViewShowProcessor flatMap : $action")
            val repoKey = repository.getRepoKey(action.episodeId)

            repository.getEpisodeInfo(repoKey, action.episodeId )
                    .toObservable()
                    .map {
                        // ScrapViewShow is a single object emitted only when the lookup succeeds.
                        // A lookup error emits ScrapViewShowFailure instead.
                        ContestViewerManagerResult.ScrapViewShow
                    }
                    .cast(ContestViewerManagerResult::class.java)
                    .onErrorReturn { t: Throwable ->
                        val errorMessage = ErrorUtils.getErrorMessage(t)
                        ContestViewerManagerResult.ScrapViewShowFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ContestViewerManagerResult.ClearPrevResult)
        }
    }

    /**
     * Entry point for the view model. Each action type is routed to its transformer by ofType, and
     * results from all branches are merged in arrival order. Action types not listed here produce
     * nothing.
     */
    override val actionProcessor = ObservableTransformer<ContestViewerManagerAction, ContestViewerManagerResult> { actions ->
        if(DEBUG) Logger.info( Logger.Tag.MVI, "ContestViewerManagerActionProcessorHolder actionProcessor create")
        // publish subscribes to the upstream actions once and shares them, so the seven ofType
        // branches see the same emissions without resubscribing the source.
        actions.publish { shared ->
            if(DEBUG) Logger.info( Logger.Tag.MVI, "ContestViewerManagerActionProcessorHolder actionProcessor publish")
            // mergeArray subscribes to all branches at once, so a slow load in one branch never
            // delays results from another.
            Observable.mergeArray<ContestViewerManagerResult>(
                    shared.ofType(DataLoad::class.java)
                            .compose(dataLoadProcessor)
                    ,
                    shared.ofType(DataLoadNextEpisode::class.java)
                            .compose(dataLoadNextEpisodeProcessor)
                    ,
                    shared.ofType(ClickLogSend::class.java)
                            .compose(clickLogSendProcessor)
                    ,
                    shared.ofType(RunModeChange::class.java)
                            .compose(runModeChangeProcessor)
                    ,
                    shared.ofType(ShareEpisode::class.java)
                            .compose(shareEpisodeProcessor)
                    ,
                    shared.ofType(CommentShow::class.java)
                            .compose(commentShowProcessor)
                    ,
                    shared.ofType(ScrapViewShow::class.java)
                            .compose(scrapViewShowProcessor)
            )
        }
    }
}
