/*
 * Drives the contest episode viewer screen as an intent, action, result and view-state loop.
 * actionFromIntent turns each view intent into an action carrying the same ids and flags.
 * viewStateChange folds each ContestViewerManagerResult into the previous view state. Every new
 * state is a copy of the previous one with a UiNotification naming what just happened, while
 * episodeInfo and errorInfo are kept, replaced or cleared depending on the result.
 * getViewStateIdle supplies the state that the first result is folded into.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class ContestViewerManagerViewModel(actionProcessorHolder: ContestViewerManagerAP) :
    WebtoonViewModel<ContestViewerManagerIntent, ContestViewerManagerAction, ContestViewerManagerResult, ContestViewerManagerViewState>(
        actionProcessorHolder) {

    /**
     * Intent fields are mostly copied one to one. The next and previous episode intents share the
     * DataLoadNextEpisode action and differ only in its third argument: true for next, false for
     * previous.
     */
    override fun actionFromIntent(intent: ContestViewerManagerIntent) = when (intent) {
        is ContestViewerManagerIntent.DataLoad -> ContestViewerManagerAction.DataLoad(
            intent.episodeId,
            intent.forceUpdate,
            intent.isRestoreRunMode)
        is ContestViewerManagerIntent.ClickLogSend -> ContestViewerManagerAction.ClickLogSend(
            intent.episodeId)
        is ContestViewerManagerIntent.DataLoadNextEpisode -> ContestViewerManagerAction.DataLoadNextEpisode(
            intent.currentEpisodeId,
            intent.forceUpdate,
            true)
        is ContestViewerManagerIntent.DataLoadPrevEpisode -> ContestViewerManagerAction.DataLoadNextEpisode(
            intent.currentEpisodeId,
            intent.forceUpdate,
            false)
        is ContestViewerManagerIntent.RunModeChange -> ContestViewerManagerAction.RunModeChange(
            intent.episodeId,
            intent.webtoonId,
            intent.isRunMode,
            intent.firstVisiblePosition,
            intent.lastVisiblePosition)
        is ContestViewerManagerIntent.ShareEpisode -> ContestViewerManagerAction.ShareEpisode(
            intent.episodeId)
        is ContestViewerManagerIntent.CommentShow -> ContestViewerManagerAction.CommentShow(
            intent.episodeId)
        is ContestViewerManagerIntent.ScrapViewShow -> ContestViewerManagerAction.ScrapViewShow(
            intent.episodeId)
    }

    override fun viewStateChange(): BiFunction<ContestViewerManagerViewState, ContestViewerManagerResult, ContestViewerManagerViewState> {
        // Fields not named in a copy call keep their values from previousState. So an errorInfo
        // left by an earlier failure is still present after a later DataLoaded or DataChanged.
        // Only DataLoading and ClearPrevResult null the other fields, by passing them
        // positionally.
        return BiFunction { previousState, result ->
            when (result) {
                is ContestViewerManagerResult.DataLoading -> {
                    // Keeps only the episode info; every other field is cleared
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_DATA_LOADING,
                        null,
                        previousState.episodeInfo,
                        null,
                        null)
                }
                is ContestViewerManagerResult.DataLoadingEnd -> {
                    // Only the notification changes, so whatever episodeInfo and errorInfo the
                    // loading step left are carried over unchanged.
                    previousState.copy(ContestViewerManagerViewState.UiNotification.UI_DATA_LOADING_END)
                }
                is ContestViewerManagerResult.DataLoaded -> {
                    // DataLoaded, DataChanged and RunModeChanged build the same shape of state: a
                    // new notification plus the result's episodeInfo. They differ only in the
                    // notification, which is all that tells them apart downstream.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_DATA_LOADED,
                        episodeInfo = result.episodeInfo)
                }
                is ContestViewerManagerResult.DataChanged -> {
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_DATA_CHANGED,
                        episodeInfo = result.episodeInfo)
                }
                is ContestViewerManagerResult.RunModeChanged -> {
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_DATA_RUNMODE_CHANGED,
                        episodeInfo = result.episodeInfo)
                }

                is ContestViewerManagerResult.DataLoadFailure -> {
                    // A hard failure stores the error message and drops episodeInfo, so no episode
                    // remains in the state after it.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                        errorInfo = ContestViewerManagerViewState.ErrorInfo(errorMessage = result.errorMessage),
                        episodeInfo = null)
                }
                is ContestViewerManagerResult.DataLoadWarning -> {
                    // Same shape as DataLoadFailure, but errorInfo carries the throwable instead
                    // of a message.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_DATA_LOAD_WARNING,
                        errorInfo = ContestViewerManagerViewState.ErrorInfo(throwable = result.throwable),
                        episodeInfo = null)
                }
                is ContestViewerManagerResult.DataLoadFailNoMoreEpisode -> {
                    // isLast true yields NO_MORE_NEXT and false yields NO_MORE_PREV. For example,
                    // a result with isLast = false gives UI_DATA_LOAD_FAILURE_NO_MORE_PREV.
                    // Episode and error fields are left as they were.
                    if (result.isLast) {
                        previousState.copy(
                            ContestViewerManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_NEXT)

                    } else {
                        previousState.copy(
                            ContestViewerManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_PREV)
                    }
                }
                is ContestViewerManagerResult.RunModeChangeFailure -> {
                    // Reuses the load-failure notification but, unlike DataLoadFailure, does not
                    // pass episodeInfo, so the current episode stays in the state alongside the
                    // new error message.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                        errorInfo = ContestViewerManagerViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is ContestViewerManagerResult.CommentShow -> {
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_COMMENT_SHOW,
                        episodeInfo = result.episodeInfo)
                }
                is ContestViewerManagerResult.CommentShowFailure -> {
                    // Clears episodeInfo as a load failure does, whereas ScrapViewShowFailure
                    // below keeps it.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_COMMENT_SHOW_FAILURE,
                        errorInfo = ContestViewerManagerViewState.ErrorInfo(errorMessage = result.errorMessage),
                        episodeInfo = null)
                }
                is ContestViewerManagerResult.ShareEpisode -> {
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_SHARE_EPISODE,
                        episodeInfo = result.episodeInfo)
                }
                is ContestViewerManagerResult.ClearPrevResult -> {
                    // Sets every field except the notification to null, episodeInfo included.
                    // DataLoading, by contrast, keeps episodeInfo.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_CLEAR_PREV_STATE,
                        null,
                        null,
                        null,
                        null)
                }

                is ContestViewerManagerResult.ScrapViewShow -> {
                    // Changes only the notification; episodeInfo and errorInfo stay as they were
                    // in the previous state.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_SCRAP_VIEW_SHOW)
                }
                is ContestViewerManagerResult.ScrapViewShowFailure -> {
                    // Records the message without clearing episodeInfo, unlike CommentShowFailure.
                    previousState.copy(
                        ContestViewerManagerViewState.UiNotification.UI_SCRAP_VIEW_SHOW_FAILURE,
                        errorInfo = ContestViewerManagerViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
            }
        }
    }

    /**
     * Starting state before any result arrives; the first result handled by viewStateChange is
     * copied from this value.
     */
    override fun getViewStateIdle(): ContestViewerManagerViewState = ContestViewerManagerViewState.idle()
}
