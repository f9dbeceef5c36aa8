/*
 * Turns a stream of viewer actions for a vertically scrolled leaguetoon episode into a stream of
 * result values for the view layer. actionProcessor splits the incoming actions by class, hands
 * each kind to its own transformer and merges what they emit. Each transformer calls the
 * repository (the injected one or the shared instance) and turns repository errors into failure
 * result values. It then moves delivery onto schedulerProvider.ui(). Several branches emit
 * ClearPrevResult ahead of their own result, and one branch depends on the login state and a
 * stored review-popup preference.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonRepository
import net.daum.android.webtoon.framework.repository.viewer.leaguetoon.ViewerLeaguetoonViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

/**
 * actionProcessor for vertical style
 */
class ViewerLeaguetoonVerticalAP(repo : ViewerLeaguetoonRepository? = null) :
        ActionProcessorHolder<ViewerLeaguetoonVerticalAction, ViewerLeaguetoonVerticalResult>() {
    /**
     * Gates only the Logger.info calls in this class and is off by default, so it never changes
     * which results are emitted.
     */
    internal var DEBUG = false

    /**
     * Uses the constructor argument when one is passed and falls back to
     * ViewerLeaguetoonRepository.getInstance() otherwise, so every processor below talks to the
     * same repository object.
     */
    internal val repository =
            repo ?: ViewerLeaguetoonRepository.getInstance()


    /**
     * For each DataLoad, fetches episode info and then episode data for the same key. It emits
     * DataUpdatedEpisodeInfo, DataUpdatedEpisodeData and DataUpdatedByDataLoad in that order.
     * Because the actions are combined with flatMap, loads for overlapping actions run
     * concurrently and their results can interleave.
     */
    internal val dataLoadProcessor =
        ObservableTransformer<ViewerLeaguetoonVerticalAction.DataLoad, ViewerLeaguetoonVerticalResult> {
            actions->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "VL dataLoadProcessor create")
            actions.flatMap {
                action ->
                run {
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "VL dataLoadProcessor flatMap : $action")
                    // The key is derived once from episodeId and reused for every repository call
                    // in this action, so the info, data and best-comment requests address the same
                    // repository entry.
                    val repoKey = repository.getRepoKey(action.episodeId)
                    repository
                            .getEpisodeInfo(repoKey, action.episodeId)
                            .flatMapObservable { episodeInfo ->
                                repository.getEpisodeData(repoKey, action.episodeId, action.leaguetoonId)
                                        .toObservable()
                                        .flatMap { response ->
                                            val observable = Observable.create<ViewerLeaguetoonVerticalResult> { observableEmitter ->
                                                observableEmitter.onNext(ViewerLeaguetoonVerticalResult.DataUpdatedEpisodeInfo(episodeInfo))
                                                observableEmitter.onNext(ViewerLeaguetoonVerticalResult.DataUpdatedEpisodeData(response))
                                                // This marker is emitted only after both data
                                                // results, so a consumer seeing it knows the info
                                                // and data for this load have already arrived.
                                                observableEmitter.onNext(ViewerLeaguetoonVerticalResult.DataUpdatedByDataLoad)
                                                observableEmitter.onComplete()
                                            }
                                                    .subscribeOn(schedulerProvider.computation())
                                                    .onErrorReturnItem(ViewerLeaguetoonVerticalResult.DataLoadFailure(""))
                                            // The response is a list of view-data items; only
                                            // BestComment entries are counted here to decide
                                            // whether a separate best-comment request is needed.
                                            val bestCommentList = response.filterIsInstance<ViewerLeaguetoonViewData.BestComment>()
                                            // concat subscribes to the best-comment request only
                                            // after the three data results complete, so
                                            // BestCommentLoad always comes last. A failing request
                                            // becomes an empty list, and an empty list emits
                                            // nothing, so either case just completes without a
                                            // failure result. The lookup uses
                                            // episodeInfo.episodeId rather than action.episodeId.
                                            if (bestCommentList.isEmpty()) {
                                                // no best comments in the episode data yet, load them separately
                                                return@flatMap Observable.concat(
                                                        observable,
                                                        repository.getEpisodeDataWithBestComment(repoKey, episodeInfo.episodeId)
                                                                .onErrorReturnItem(emptyList())
                                                                .flatMapObservable {
                                                                    // Builds a one-shot source that emits
                                                                    // BestCommentLoad only when the returned list has
                                                                    // entries and always completes.
                                                                    episodeData -> Observable.create<ViewerLeaguetoonVerticalResult> {
                                                                        if (episodeData.isNotEmpty()) {
                                                                            it.onNext(ViewerLeaguetoonVerticalResult.BestCommentLoad(episodeData))
                                                                        }
                                                                        it.onComplete()
                                                                    }
                                                                }
                                                                .subscribeOn(schedulerProvider.computation()))
                                            }
                                            // When the episode data already contains best
                                            // comments, only the three data results are emitted.
                                            observable
                                        }.cast(ViewerLeaguetoonVerticalResult::class.java)
                                        .onErrorReturn {
                                            // Turns an error from getEpisodeData or the steps
                                            // after it into DataLoadFailure with the message from
                                            // ErrorUtils. The inner stream then completes normally
                                            // and the merged action stream keeps running.
                                            val msg = ErrorUtils.getErrorMessage(it)
                                            ViewerLeaguetoonVerticalResult.DataLoadFailure(msg)
                                        }
                                        .observeOn(schedulerProvider.ui())
                            }
                }
            }
        }

    /**
     * Reloads only the episode data for each DataSync. Unlike DataLoad, it emits no episode info,
     * no completion marker and no best comments: each action yields a single
     * DataUpdatedEpisodeData or DataLoadFailure.
     */
    internal val dataSyncProcessor =
        ObservableTransformer<ViewerLeaguetoonVerticalAction.DataSync, ViewerLeaguetoonVerticalResult> {
            actions->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataSyncProcessor create")
            actions.flatMap {
                action->
                run {
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataSyncProcessor flatMap : $action")
                    val repoKey = repository.getRepoKey(action.episodeId)
                    repository
                            .getEpisodeData(repoKey, action.episodeId, action.leaguetoonId)
                            .toObservable()
                            .map {
                                // map produces the DataUpdatedEpisodeData subtype. The cast to the
                                // base result type lets onErrorReturn return a different subtype,
                                // DataLoadFailure.
                                response -> ViewerLeaguetoonVerticalResult.DataUpdatedEpisodeData(response)
                            }
                            .cast(ViewerLeaguetoonVerticalResult::class.java)
                            .onErrorReturn {
                                val msg = ErrorUtils.getErrorMessage(it)
                                ViewerLeaguetoonVerticalResult.DataLoadFailure(msg)
                            }
                            .observeOn(schedulerProvider.ui())
                }
            }
        }

    /**
     * A cold observable built once and reused by every logged-out ScoreShow. Because it is made
     * with Observable.create, each subscription runs the emitter again and emits ClearPrevResult,
     * then NeedLogin, then completes.
     */
    internal val needLoginObservable =
        Observable.create<ViewerLeaguetoonVerticalResult> {
            oe ->

            oe.onNext(ViewerLeaguetoonVerticalResult.ClearPrevResult)
            oe.onNext(ViewerLeaguetoonVerticalResult.NeedLogin)
            oe.onComplete()
        }
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())

    /**
     * Handles a recommend request in one of two ways, chosen by isAlreadyRecommend. The
     * already-recommended path only sends. The other path first changes the local recommend data
     * by +1 and shows it, then sends, and reverts the change if the send returns an empty string.
     */
    internal val recommendSendProcessor =
        ObservableTransformer<ViewerLeaguetoonVerticalAction.RecommendSend, ViewerLeaguetoonVerticalResult> {
            actions->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendSendProcessor create")
            actions.flatMap {
                action->
                run {
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendSendProcessor flatMap : $action")
                    val repoKey = repository.getRepoKey(action.episodeId)
                    // Already-recommended path: no local data change. ClearPrevResult is followed
                    // by RecommendResult with whatever recommendSend returned, empty or not.
                    if (action.isAlreadyRecommend) {
                        Observable.create<ViewerLeaguetoonVerticalResult> { oe->
                            oe.onNext(ViewerLeaguetoonVerticalResult.ClearPrevResult)

                            // recommendSend is called synchronously inside the emitter, which is
                            // why the source is subscribed on the computation scheduler. An
                            // exception here becomes RecommendFailure after ClearPrevResult has
                            // already been emitted.
                            val s = repository.recommendSend(repoKey, action.episodeId)

                            oe.onNext(ViewerLeaguetoonVerticalResult.RecommendResult(s))

                            oe.onComplete()
                        }
                                .subscribeOn(schedulerProvider.computation())
                                .onErrorReturn {
                                    val msg = ErrorUtils.getErrorMessage(it)
                                    ViewerLeaguetoonVerticalResult.RecommendFailure(msg)
                                }
                                .observeOn(schedulerProvider.ui())
                    } else {
                        // The local +1 is applied before the send, and its updated view data is
                        // emitted first, so the change shows up before the send result is known.
                        repository
                                .recommendChange(repoKey, action.episodeId, 1)
                                .toObservable()
                                .flatMap {
                                    viewDatas -> Observable.create<ViewerLeaguetoonVerticalResult> {
                                    oe ->
                                    oe.onNext(ViewerLeaguetoonVerticalResult.DataUpdatedEpisodeData(viewDatas))

                                    val s = repository.recommendSend(repoKey, action.episodeId)

                                    // An empty string from recommendSend is treated as a failed
                                    // send. blockingRecommendChange applies -1 to cancel the
                                    // earlier +1, and its view data is emitted in place of a
                                    // RecommendResult.
                                    if (s.isEmpty()) {
                                        // undo the local recommend change
                                        repository.blockingRecommendChange(repoKey, action.episodeId, -1).let {
                                            viewData -> oe.onNext(ViewerLeaguetoonVerticalResult.DataUpdatedEpisodeData(viewData))
                                        }
                                    } else {
                                        oe.onNext(ViewerLeaguetoonVerticalResult.RecommendResult(s))
                                    }

                                    oe.onComplete()
                                }
                                }
                                .cast(ViewerLeaguetoonVerticalResult::class.java)
                                .onErrorReturn {
                                    // Errors from recommendChange or recommendSend become
                                    // RecommendFailure with the message from ErrorUtils.
                                    val msg = ErrorUtils.getErrorMessage(it)
                                    ViewerLeaguetoonVerticalResult.RecommendFailure(msg)
                                }
                                .observeOn(schedulerProvider.ui())
                                .startWith(ObservableSource<ViewerLeaguetoonVerticalResult> {
                                        observer ->
                                    observer.onNext(ViewerLeaguetoonVerticalResult.ClearPrevResult)

                                    if (! PreferHelper.isDontLookAgainReviewPopup()) {
                                        observer.onNext(ViewerLeaguetoonVerticalResult.ReviewPopupShow)
                                    }

                                    observer.onComplete()
                                })
                    }
                }
            }
        }

    /**
     * Checks the login state each time a ScoreShow arrives, not once. Logged-in users get
     * ClearPrevResult followed by ScorePopupShow with the episode info, or ScorePopupFailure.
     * Logged-out users get needLoginObservable.
     */
    internal val scoreShowProcessor =
        ObservableTransformer<ViewerLeaguetoonVerticalAction.ScoreShow, ViewerLeaguetoonVerticalResult> {
            actions->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor create")
            actions.flatMap {
                action ->
                run {
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor flatMap : $action")
                    if (WebtoonUserManager.instance.isLogin) {
                        repository.getEpisodeInfo(repository.getRepoKey(action.episodeId), action.episodeId)
                                .toObservable()
                                .map {
                                    response -> ViewerLeaguetoonVerticalResult.ScorePopupShow(response)
                                }
                                .cast(ViewerLeaguetoonVerticalResult::class.java)
                                .onErrorReturn {
                                    val msg = ErrorUtils.getErrorMessage(it)
                                    ViewerLeaguetoonVerticalResult.ScorePopupFailure(msg)
                                }
                                .observeOn(schedulerProvider.ui())
                                .startWith(ViewerLeaguetoonVerticalResult.ClearPrevResult)
                    } else {
                        // need login.
                        needLoginObservable
                    }
                }
            }
        }

    /**
     * Works like the logged-in score path, with no login check: ClearPrevResult, then CommentShow
     * with the episode info, or CommentShowFailure with the message from ErrorUtils.
     */
    internal val commentShowProcessor =
        ObservableTransformer<ViewerLeaguetoonVerticalAction.CommentShow, ViewerLeaguetoonVerticalResult> {
            actions->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor create")
            actions.flatMap {
                action->
                run {
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor flatMap : $action")
                    // need not login check.
                    repository.getEpisodeInfo(repository.getRepoKey(action.episodeId), action.episodeId)
                            .toObservable()
                            .map {
                                response -> ViewerLeaguetoonVerticalResult.CommentShow(response)
                            }
                            .cast(ViewerLeaguetoonVerticalResult::class.java)
                            .onErrorReturn {
                                val msg = ErrorUtils.getErrorMessage(it)
                                ViewerLeaguetoonVerticalResult.CommentShowFailure(msg)
                            }
                            .observeOn(schedulerProvider.ui())
                            .startWith(ViewerLeaguetoonVerticalResult.ClearPrevResult)
                }
            }
        }

    /**
     * Saves the visible item range for each PositionSave and answers with PositionSaveResult.
     */
    internal val positionSaveProcessor =
        ObservableTransformer<ViewerLeaguetoonVerticalAction.PositionSave, ViewerLeaguetoonVerticalResult> {
            actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "positionSaveProcessor create")
            actions.flatMap {
                action ->
                run {
                    if (DEBUG) Logger.info(Logger.Tag.MVI, "positionSaveProcessor flatMap : $action")
                    // savePosition runs while flatMap maps the action, on whatever thread delivers
                    // it, before the result observable is created. The save is not deferred to
                    // subscription and no scheduler switch is applied.
                    repository.savePosition(
                            repository.getRepoKey(action.episodeId),
                            action.episodeId,
                            action.leaguetoonId,
                            action.firstVisiblePosition,
                            action.lastVisiblePosition)
                    Observable.just(ViewerLeaguetoonVerticalResult.PositionSaveResult)
                }
            }
        }

    /**
     * publish shares one upstream subscription among the six ofType branches, so each action is
     * seen once and reaches only the branch for its class. Actions of any other class produce no
     * result. mergeArray forwards results from all branches in the order they arrive.
     */
    override val actionProcessor = ObservableTransformer<ViewerLeaguetoonVerticalAction, ViewerLeaguetoonVerticalResult> {
        actions->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerLeaguetoonVerticalAP actionProcessor create")
        actions.publish {
            shared -> run {
                if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerLeaguetoonVerticalAP actionProcessor publish")
                Observable.mergeArray(
                        shared.ofType(ViewerLeaguetoonVerticalAction.DataLoad::class.java).compose(dataLoadProcessor),
                        shared.ofType(ViewerLeaguetoonVerticalAction.DataSync::class.java).compose(dataSyncProcessor),
                        shared.ofType(ViewerLeaguetoonVerticalAction.RecommendSend::class.java).compose(recommendSendProcessor),
                        shared.ofType(ViewerLeaguetoonVerticalAction.ScoreShow::class.java).compose(scoreShowProcessor),
                        shared.ofType(ViewerLeaguetoonVerticalAction.CommentShow::class.java).compose(commentShowProcessor),
                        shared.ofType(ViewerLeaguetoonVerticalAction.PositionSave::class.java).compose(positionSaveProcessor)
                )
            }
        }
    }


    /**
     * Empty: this processor keeps no cached data of its own, and the repository is left as it is.
     */
    override fun clearCacheData() {
    }

}
