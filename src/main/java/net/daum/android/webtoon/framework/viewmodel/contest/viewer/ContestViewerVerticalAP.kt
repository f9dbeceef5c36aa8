/*
 * Turns the contest viewer's vertical-screen actions into a stream of results for the view model.
 * Actions come through actionProcessor, which splits them by type and passes each kind to its own
 * transformer. Each transformer reads or changes episode data through the shared repository and
 * maps the outcome to result objects. Errors become failure results rather than ending the stream.
 * Results are delivered on the ui scheduler. The recommend and score flows first check the login
 * state and emit NeedLogin instead when there is no user.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.WebtoonException
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.login.WebtoonUserManager
import net.daum.android.webtoon.framework.repository.common.local.preference.PreferHelper
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerRepository
import net.daum.android.webtoon.framework.repository.contest.viewer.ContestViewerViewData
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder
import net.daum.android.webtoon.framework.viewmodel.contest.viewer.ContestViewerVerticalResult.*

class ContestViewerVerticalAP(repo: ContestViewerRepository? = null) : ActionProcessorHolder<ContestViewerVerticalAction, ContestViewerVerticalResult>() {
    // Turns the Logger.info tracing in every processor on or off. It starts false, so nothing is
    // logged unless it is set.
    internal var DEBUG = false

    // A caller can pass its own repository. Otherwise the instance from
    // ContestViewerRepository.getInstance() is used by every processor in this class.
    internal val repository: ContestViewerRepository = repo ?: ContestViewerRepository.getInstance()

    // Full episode load: fetches the episode data, then pushes info, data, a load marker and, if
    // needed, best comments as separate results.
    internal val dataLoadProcessor =
        ObservableTransformer<ContestViewerVerticalAction.DataLoad, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadProcessor create")
            // flatMap runs loads concurrently and does not cancel earlier ones, so results of two
            // DataLoad actions can interleave.
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadProcessor flatMap : $action")

                // The key is derived from the episode id, and the same key is used for every
                // repository call for this action.
                val repoKey = repository.getRepoKey(action.episodeId)
                repository.getEpisodeData(repoKey, action.episodeId, action.webtoonId)
                    .toObservable()
                    .flatMap { response ->
                        Observable.create<ContestViewerVerticalResult> { emitter ->
                            val info = repository.blockingGetEpisodeInfo(repoKey, action.episodeId)
                            // Info is emitted before the data, and DataUpdatedByDataLoad comes
                            // last. A consumer that reacts to the marker has therefore already
                            // received both updates.
                            emitter.onNext(DataUpdatedEpisodeInfo(info))

                            emitter.onNext(DataUpdatedEpisodeData(response))

                            emitter.onNext(DataUpdatedByDataLoad)

                            // Best comments are fetched separately only when the episode response
                            // has no BestComment entries.
                            val bestComments = response.filterIsInstance<ContestViewerViewData.BestComment>()
                            if (bestComments.isEmpty()) {
                                // A failing best-comment fetch becomes an empty list, which emits
                                // nothing, so it cannot turn a successful load into
                                // DataLoadFailure.
                                val viewDatas = repository.getEpisodeDataWithBestComment(repoKey, info.episodeId).onErrorReturnItem(emptyList()).blockingGet()
                                if (!viewDatas.isEmpty()) {
                                    emitter.onNext(BestCommentLoad(viewDatas))
                                }
                            }
                            // The blocking repository calls in this block run on the computation
                            // scheduler set just below, not on the ui thread.
                            emitter.onComplete()
                        }.subscribeOn(schedulerProvider.computation())
                    }
                    .cast(ContestViewerVerticalResult::class.java)
                    .onErrorReturn {
                        // Any error from the fetch or the create block becomes a single
                        // DataLoadFailure. The inner stream then completes, so the merged action
                        // stream stays alive for later actions.
                        val errorMessage = ErrorUtils.getErrorMessage(it)
                        ContestViewerVerticalResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
            }
        }

    // Refresh path: refetches the episode data and emits only DataUpdatedEpisodeData. It sends no
    // info, no load marker and no best comments.
    internal val dataSyncProcessor =
        ObservableTransformer<ContestViewerVerticalAction.DataSync, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataSyncProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataSyncProcessor flatMap : $action")

                val repoKey = repository.getRepoKey(action.episodeId)
                repository.getEpisodeData(repoKey, action.episodeId, action.webtoonId)
                    .toObservable()
                    .map { response ->
                        ContestViewerVerticalResult.DataUpdatedEpisodeData(response)
                    }
                    .cast(ContestViewerVerticalResult::class.java)
                    .onErrorReturn {
                        val errorMessage = ErrorUtils.getErrorMessage(it)
                        ContestViewerVerticalResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
            }
        }

    // Load for run mode, with the same emission order as the full load but using the run-mode
    // repository calls and skipping best comments.
    internal val dataLoadRunModeProcessor =
        ObservableTransformer<ContestViewerVerticalAction.DataLoadRunMode, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadRunModeProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "VC dataLoadRunModeProcessor flatMap : $action")

                val repoKey = repository.getRepoKey(action.episodeId)
                repository.getRunModeEpisodeData(repoKey, action.episodeId, action.webtoonId)
                    .toObservable()
                    .flatMap { response ->
                        Observable.create<ContestViewerVerticalResult> { emitter ->
                            val info: ContestViewerViewData.EpisodeInfo = repository.getRunModeEpisodeInfo(repoKey, action.episodeId).blockingGet()
                            // An info with an episode id of zero or less counts as missing, and
                            // onErrorReturn below turns it into DataLoadFailure. For example,
                            // episodeId 0 gives a failure and no data updates.
                            if (info.episodeId <= 0) {
                                emitter.onError(WebtoonException("run mode info is null"))

                            } else {
                                emitter.onNext(DataUpdatedEpisodeInfo(info))
                                emitter.onNext(DataUpdatedEpisodeData(response))
                                emitter.onNext(DataUpdatedByDataLoad)
                            }
                            emitter.onComplete()
                        }
                    }
                    .cast(ContestViewerVerticalResult::class.java)
                    .onErrorReturn {
                        val errorMessage = ErrorUtils.getErrorMessage(it)
                        ContestViewerVerticalResult.DataLoadFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
            }
        }

    // One Observable shared by the three login-checked processors. Each subscription runs the
    // create block again and emits ClearPrevResult, then NeedLogin, then completes.
    internal val needLoginObservable =
        Observable.create<ContestViewerVerticalResult> { oe ->
            oe.onNext(ClearPrevResult)
            oe.onNext(NeedLogin)
            oe.onComplete()
        }.subscribeOn(schedulerProvider.computation()).observeOn(schedulerProvider.ui())

    // Optimistic recommend: the local count changes first, the result is shown, and the server
    // call follows.
    internal val recommendSendProcessor =
        ObservableTransformer<ContestViewerVerticalAction.RecommendSend, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendSendProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendSendProcessor flatMap : $action")
                // When no user is logged in, the repository is not touched and only the need-login
                // pair is emitted.
                if (!WebtoonUserManager.instance.isLogin) needLoginObservable

                else {
                    val repoKey = repository.getRepoKey(action.episodeId)
                    repository.recommendChange(repoKey, action.episodeId, 1).toObservable()
                        .flatMap { viewDatas ->
                            Observable.create<ContestViewerVerticalResult> { oe ->
                                oe.onNext(DataUpdatedEpisodeData(viewDatas))
                                // Until this call returns, the view already shows the data changed
                                // by +1 from recommendChange above.
                                val result = repository.recommendSend(repoKey, action.episodeId)
                                // An empty result rolls the local recommend change back
                                if (result.isEmpty()) {
                                    // For example, +1 locally followed by an empty send result
                                    // gives -1, which leaves the count where it started.
                                    oe.onNext(DataUpdatedEpisodeData(repository.blockingRecommendChange(repoKey, action.episodeId, -1)))
                                } else {
                                    oe.onNext(ContestViewerVerticalResult.RecommendResult(result))
                                }
                                oe.onComplete()
                            }
                        }
                        .cast(ContestViewerVerticalResult::class.java)
                        .onErrorReturn {
                            val errorMessage = ErrorUtils.getErrorMessage(it)
                            RecommendFailure(errorMessage)
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(ObservableSource<ContestViewerVerticalResult> { observer ->
                            observer.onNext(ClearPrevResult)

                            // Emitted through startWith, so ClearPrevResult and the optional
                            // ReviewPopupShow come before any recommend result. The popup is
                            // skipped once the preference says not to show it again.
                            if (!PreferHelper.isDontLookAgainReviewPopup()) observer.onNext(ReviewPopupShow)

                            observer.onComplete()
                        })
                }
            }
        }

    // Mirror of the recommend flow: -1 locally first, then the cancel request, with a +1 rollback
    // on an empty result. Only ClearPrevResult is prepended, with no review popup.
    internal val recommendCancelProcessor =
        ObservableTransformer<ContestViewerVerticalAction.RecommendCancel, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendCancelProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "recommendCancelProcessor flatMap : $action")
                if (!WebtoonUserManager.instance.isLogin) needLoginObservable

                else {
                    val repoKey = repository.getRepoKey(action.episodeId)
                    repository.recommendChange(repoKey, action.episodeId, -1).toObservable()
                        .flatMap { viewDatas ->
                            Observable.create<ContestViewerVerticalResult> { oe ->
                                oe.onNext(DataUpdatedEpisodeData(viewDatas))
                                val result = repository.recommendCancel(repoKey, action.episodeId)
                                // An empty result rolls the local recommend change back
                                if (result.isEmpty()) {
                                    oe.onNext(DataUpdatedEpisodeData(repository.blockingRecommendChange(repoKey, action.episodeId, 1)))
                                } else {
                                    oe.onNext(ContestViewerVerticalResult.RecommendResult(result))
                                }
                                oe.onComplete()
                            }
                        }
                        .cast(ContestViewerVerticalResult::class.java)
                        .onErrorReturn {
                            val errorMessage = ErrorUtils.getErrorMessage(it)
                            RecommendFailure(errorMessage)
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(ClearPrevResult)
                }
            }
        }

    // Needs login, then loads the episode info so the score popup can be shown with it. A failure
    // becomes ScorePopupFailure.
    internal val scoreShowProcessor =
        ObservableTransformer<ContestViewerVerticalAction.ScoreShow, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor flatMap : $action")
                if (!WebtoonUserManager.instance.isLogin) needLoginObservable

                else {
                    repository.getEpisodeInfo(repository.getRepoKey(action.episodeId), action.episodeId)
                        .toObservable()
                        .map { response ->
                            ScorePopupShow(response)
                        }
                        .cast(ContestViewerVerticalResult::class.java)
                        .onErrorReturn {
                            val errorMessage = ErrorUtils.getErrorMessage(it)
                            ContestViewerVerticalResult.ScorePopupFailure(errorMessage)
                        }
                        .observeOn(schedulerProvider.ui())
                        .startWith(ClearPrevResult)
                }
            }
        }

    // Unlike the score flow, there is no login check here. The episode info is loaded and wrapped
    // in a CommentShow result.
    internal val commentShowProcessor =
        ObservableTransformer<ContestViewerVerticalAction.CommentShow, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "commentShowProcessor flatMap : $action")

                repository.getEpisodeInfo(repository.getRepoKey(action.episodeId), action.episodeId)
                    .toObservable()
                    .map { response ->
                        ContestViewerVerticalResult.CommentShow(response)
                    }
                    .cast(ContestViewerVerticalResult::class.java)
                    .onErrorReturn {
                        val errorMessage = ErrorUtils.getErrorMessage(it)
                        CommentShowFailure(errorMessage)
                    }
                    .observeOn(schedulerProvider.ui())
                    .startWith(ClearPrevResult)
            }
        }

    internal val positionSaveProcessor =
        ObservableTransformer<ContestViewerVerticalAction.PositionSave, ContestViewerVerticalResult> { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "positionSaveProcessor create")
            actions.flatMap { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "positionSaveProcessor flatMap : $action")
                // Called synchronously on the thread that delivers the action, with the first and
                // last visible positions of the list.
                repository.savePosition(
                    repository.getRepoKey(action.episodeId),
                    action.episodeId,
                    action.webtoonId,
                    action.firstVisiblePosition,
                    action.lastVisiblePosition
                )

                // One PositionSaveResult is emitted for each action once savePosition has
                // returned. It carries no data.
                Observable.just(PositionSaveResult)
            }
        }

    // The entry point: routes each incoming action to the processor for its type and merges all
    // results into one stream.
    override val actionProcessor: ObservableTransformer<ContestViewerVerticalAction, ContestViewerVerticalResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "ContestViewerVerticalActionProcessorHolder actionProcessor create")

            // publish shares a single subscription to the actions among the eight ofType branches,
            // so each action reaches only its matching processor. Action types without a branch
            // here are dropped.
            actions.publish { shared ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "ContestViewerVerticalActionProcessorHolder actionProcessor publish")

                // mergeArray interleaves results in arrival order, and there is no ordering across
                // different action types.
                Observable.mergeArray(
                    shared.ofType(ContestViewerVerticalAction.DataLoad::class.java)
                        .compose(dataLoadProcessor),
                    shared.ofType(ContestViewerVerticalAction.DataSync::class.java)
                        .compose(dataSyncProcessor),
                    shared.ofType(ContestViewerVerticalAction.DataLoadRunMode::class.java)
                        .compose(dataLoadRunModeProcessor),
                    shared.ofType(ContestViewerVerticalAction.RecommendSend::class.java)
                        .compose(recommendSendProcessor),
                    shared.ofType(ContestViewerVerticalAction.RecommendCancel::class.java)
                        .compose(recommendCancelProcessor),
                    shared.ofType(ContestViewerVerticalAction.ScoreShow::class.java)
                        .compose(scoreShowProcessor),
                    shared.ofType(ContestViewerVerticalAction.CommentShow::class.java)
                        .compose(commentShowProcessor),
                    shared.ofType(ContestViewerVerticalAction.PositionSave::class.java)
                        .compose(positionSaveProcessor)
                )
            }
        }

    // Nothing is cleared, because the fields of this class hold no cached data of their own.
    override fun clearCacheData() {
    }
}
