/*
 * Routes webtoon viewer actions to a processor chosen by action subtype and merges every
 * processor's results into one result stream. actionProcessor shares the incoming actions, filters
 * them per subtype and composes each filtered stream with its processor. Most processors are
 * separate transformer classes given this holder, so they can reach its repository and DEBUG flag.
 * The three inline processors emit ClearPrevResult ahead of their real result for each action. The
 * repository is the one passed in, or else the shared instance.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class ViewerCommonActionProcessorHolder(repo: ViewerWebtoonRepository? = null) : ActionProcessorHolder<ViewerCommonAction, ViewerCommonResult>() {
    /**
     * Gates only the Logger.info calls in this class; with false, none of these processors log
     * anything.
     */
    internal val DEBUG = false

    internal val repository: ViewerWebtoonRepository

    /**
     * Falls back to ViewerWebtoonRepository.getInstance() when no repository is passed, so the
     * default constructor needs no argument.
     */
    init {
        this.repository = repo ?: ViewerWebtoonRepository.getInstance()
    }

    private val dataLoadProcessor =
        DataLoadTransformer(this)

    private val dataSyncProcessor =
        DataSyncTransformer(this)
    private val dataLoadRunModeProcessor =
        DataLoadRunModeTransformer(this)
    /**
     * Built from NeedLoginSubscriber, subscribed on the computation scheduler and delivered on the
     * ui scheduler; internal so other classes in the module can reach it.
     */
    internal val needLoginObservable =
        Observable.create(NeedLoginSubscriber).subscribeOn(schedulerProvider.computation()).observeOn(schedulerProvider.ui())
    private val recommendSendProcessor =
        RecommendSendTransformer(this)
    private val recommendCancelProcessor =
        RecommendCancelTransformer(this)
    private val scoreShowProcessor =
        ScoreShowTransformer(this)
    private val commentShowProcessor = ObservableTransformer<ViewerCommonAction.CommentShow, ViewerCommonResult> { actions: Observable<ViewerCommonAction.CommentShow> ->
        if (DEBUG) {
            Logger.info(Logger.Tag.MVI, "commentShowProcessor create")
        }
        // flatMap starts one load per CommentShow action without waiting for earlier loads, so
        // results from several actions may interleave.
        actions.flatMap { action ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "commentShowProcessor flatMap : $action")
            }

            // The repo key is derived from the same episode id that is passed alongside it.
            repository.getEpisodeInfo(repository.getRepoKey(action.episodeId), action.episodeId).toObservable()
                .map { episodeData -> ViewerCommonResult.CommentShow(episodeData) }
                .cast(ViewerCommonResult::class.java)
                .onErrorReturn {
                    // Turning errors into a CommentShowFailure item keeps one failed load from
                    // terminating the merged result stream.
                    val errorMsg = ErrorUtils.getErrorMessage(it)
                    ViewerCommonResult.CommentShowFailure(errorMsg)
                }
                .observeOn(schedulerProvider.ui())
                .startWith(ViewerCommonResult.ClearPrevResult)
        }
    }
    private val positionSaveProcessor =
        PositionSaveTransformer(this)
    private val aliveDataLoadProcessor = ObservableTransformer<ViewerCommonAction.DataLoadAlive, ViewerCommonResult> { actions: Observable<ViewerCommonAction.DataLoadAlive> ->
        if (DEBUG) {
            Logger.info(Logger.Tag.MVI, "aliveDataLoadProcessor create")
        }
        actions.flatMap { action ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "aliveDataLoadProcessor flatMap : $action")
            }

            val episodeId = action.aliveId
            // Appending ":alive" keeps this data under a key separate from the episode's regular
            // key; for example, a key K becomes K:alive.
            val repoKey = repository.getRepoKey(episodeId) + ":alive"
            repository.getAliveFileData(repoKey, episodeId).toObservable()
                .map { episodeData -> ViewerCommonResult.DataLoadedAliveData(episodeData) }
                .cast(ViewerCommonResult::class.java)
                .onErrorReturn {
                    val errorMsg = ErrorUtils.getErrorMessage(it)
                    // Alive load errors are reported with the same DataLoadFailure type that the
                    // other data loads use.
                    ViewerCommonResult.DataLoadFailure(errorMsg)
                }
                .observeOn(schedulerProvider.ui())
                .startWith(ViewerCommonResult.ClearPrevResult)
        }
    }

    private val clickEventProcessor =
        ObservableTransformer<ViewerCommonAction.ClickEvent, ViewerCommonResult> { actions: Observable<ViewerCommonAction.ClickEvent> ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "clickEventProcessor create")
            }
            actions.flatMap { action ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "clickEventProcessor flatMap : $action")
                }
                // Click events need no repository access: each one yields ClearPrevResult and then
                // a ClickEvent carrying the action's eventType, both synchronously.
                Observable.just(ViewerCommonResult.ClearPrevResult, ViewerCommonResult.ClickEvent(action.eventType))
            }
        }


    override val actionProcessor: ObservableTransformer<ViewerCommonAction, ViewerCommonResult> =
        ObservableTransformer<ViewerCommonAction, ViewerCommonResult> { actions: Observable<ViewerCommonAction> ->
            if (DEBUG) {
                Logger.info(Logger.Tag.MVI, "ViewerCommonActionProcessorHolder actionProcessor create")
            }
            // publish gives all ten ofType branches one shared subscription to the action stream,
            // so the upstream is not subscribed separately by each branch.
            actions.publish { shared: Observable<ViewerCommonAction> ->
                if (DEBUG) {
                    Logger.info(Logger.Tag.MVI, "ViewerCommonActionProcessorHolder " +
                            "actionProcessor publish")
                }
                // Results from the branches are interleaved in arrival order, and an action whose
                // type matches no ofType filter yields no result.
                Observable.mergeArray(
                        shared.ofType<ViewerCommonAction.DataLoad>(ViewerCommonAction.DataLoad::class.java).compose(dataLoadProcessor),
                        shared.ofType<ViewerCommonAction.DataSync>(ViewerCommonAction.DataSync::class.java).compose(dataSyncProcessor),
                        shared.ofType<ViewerCommonAction.DataLoadRunMode>(ViewerCommonAction.DataLoadRunMode::class.java).compose(dataLoadRunModeProcessor),
                        shared.ofType<ViewerCommonAction.RecommendSend>(ViewerCommonAction.RecommendSend::class.java).compose(recommendSendProcessor),
                        shared.ofType<ViewerCommonAction.RecommendCancel>(ViewerCommonAction.RecommendCancel::class.java).compose(recommendCancelProcessor),
                        shared.ofType<ViewerCommonAction.ScoreShow>(ViewerCommonAction.ScoreShow::class.java).compose(scoreShowProcessor),
                        shared.ofType<ViewerCommonAction.CommentShow>(ViewerCommonAction.CommentShow::class.java).compose(commentShowProcessor),
                        shared.ofType<ViewerCommonAction.PositionSave>(ViewerCommonAction.PositionSave::class.java).compose(positionSaveProcessor),
                        shared.ofType<ViewerCommonAction.DataLoadAlive>(ViewerCommonAction.DataLoadAlive::class.java).compose(aliveDataLoadProcessor),
                        shared.ofType<ViewerCommonAction.ClickEvent>(ViewerCommonAction.ClickEvent::class.java).compose(clickEventProcessor)
                )
            }
        }

    override fun clearCacheData() {}
}
