/*
 * Turns viewer score actions into results for an MVI pipeline. actionProcessor shares the incoming
 * action stream, splits it by type into load and send actions, and merges what the two processors
 * emit. Each processor calls the shared repository and wraps a success in its result type. It
 * turns any error into a failure result instead of ending the stream, then delivers on the UI
 * scheduler.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.common

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import net.daum.android.webtoon.framework.AppContextHolder
import net.daum.android.webtoon.framework.R
import net.daum.android.webtoon.framework.logger.Logger
import net.daum.android.webtoon.framework.repository.viewer.common.ViewerScoreRepository
import net.daum.android.webtoon.framework.util.ErrorUtils
import net.daum.android.webtoon.framework.viewmodel.ActionProcessorHolder

class ViewerScoreAP() :
    ActionProcessorHolder<ViewerScoreAction, ViewerScoreResult>() {

    /**
     * Gates the MVI log calls in the transformers below; while it is false, nothing is logged.
     */
    private var DEBUG = false
    /**
     * One repository instance, obtained once per holder, serves both the load and the send
     * processors.
     */
    private val repository = ViewerScoreRepository.getInstance()

    val scoreDataLoadProcessor = ObservableTransformer<ViewerScoreAction.ScoreDataLoad, ViewerScoreResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor create")
        // flatMap starts a separate request for each action, so results of overlapping requests
        // can arrive in completion order rather than action order.
        actions.flatMap { action: ViewerScoreAction.ScoreDataLoad ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor flatMap : $action")
            repository.getScoreData(action.webtoonId, action.contentType).toObservable()
                .map {
                    val result: ViewerScoreResult.ScoreDataLoaded = ViewerScoreResult.ScoreDataLoaded(it)
                    result
                }
                .cast(ViewerScoreResult::class.java)
                .onErrorReturn {
                    val errorMessage = ErrorUtils.getErrorMessage(it)
                    val result: ViewerScoreResult.ScoreDataLoadFailure = ViewerScoreResult.ScoreDataLoadFailure(errorMessage)
                    result
                }
                .observeOn(schedulerProvider.ui())
        }
    }
    val scoreDataSendProcessor = ObservableTransformer<ViewerScoreAction.ScoreDataSend, ViewerScoreResult> { actions ->
        if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor create")
        actions.flatMap { action: ViewerScoreAction.ScoreDataSend ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "scoreSendProcessor flatMap : $action")
            repository.sendScoreData(action.webtoonId, action.contentType, action.score, action.episodeId).toObservable()
                .map {
                    val result: ViewerScoreResult.ScoreDataSended = ViewerScoreResult.ScoreDataSended(it)
                    result
                }
                .cast(ViewerScoreResult::class.java)
                .onErrorReturn {
                    // Uses a general resource message rather than the error's own text; if no
                    // context is available, the message is an empty string.
                    val errorMessage = AppContextHolder.getContext()?.getString(R.string.error_general_message) ?: ""
                    val result: ViewerScoreResult.ScoreDataSendFailure = ViewerScoreResult.ScoreDataSendFailure(errorMessage)
                    result
                }
                .observeOn(schedulerProvider.ui())
        }
    }

    override val actionProcessor: ObservableTransformer<ViewerScoreAction, ViewerScoreResult> =
        ObservableTransformer { actions ->
            if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerScoreActionProcessorHolder actionProcessor create")
            // publish gives both ofType branches one shared upstream subscription, so each action
            // is filtered by both without subscribing to the source twice.
            actions.publish { action ->
                if (DEBUG) Logger.info(Logger.Tag.MVI, "ViewerScoreActionProcessorHolder actionProcessor publish")
                // Emits results from both branches interleaved as they arrive.
                Observable.mergeArray(
                    action.ofType(ViewerScoreAction.ScoreDataLoad::class.java).compose(scoreDataLoadProcessor),
                    action.ofType(ViewerScoreAction.ScoreDataSend::class.java).compose(scoreDataSendProcessor)
                )
            }

        }

    /**
     * Holds no cached data, so there is nothing to clear.
     */
    override fun clearCacheData() {

    }
}
