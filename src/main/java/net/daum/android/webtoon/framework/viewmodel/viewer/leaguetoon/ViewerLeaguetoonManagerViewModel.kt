/*
 * Turns screen intents into actions and folds action results into an immutable view state. Each
 * intent maps to one action carrying the same ids and flags; only the next and previous episode
 * intents share an action type. viewStateChange returns a BiFunction that takes the previous state
 * and a result and returns a copy with a new uiNotification and, per result, updated errorInfo and
 * episodeInfo. getViewStateIdle supplies the UI_INIT state.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

/**
 * The action processor holder is handed straight to the base class; this class only does the
 * mapping and the state reduction.
 */
class ViewerLeaguetoonManagerViewModel(actionProcessorHolder: ViewerLeaguetoonManagerAP) : WebtoonViewModel<ViewerLeaguetoonManagerIntent, ViewerLeaguetoonManagerAction, ViewerLeaguetoonManagerResult, ViewerLeaguetoonManagerViewState>(actionProcessorHolder) {
    /**
     * Because the when is the return value, Kotlin requires it to be exhaustive, so a new intent
     * subtype will not compile until it gets a branch here.
     */
    override fun actionFromIntent(intent: ViewerLeaguetoonManagerIntent): ViewerLeaguetoonManagerAction {
        return when (intent) {
            is ViewerLeaguetoonManagerIntent.DataLoad            -> ViewerLeaguetoonManagerAction.DataLoad(intent.episodeId, intent.forceUpdate)
            is ViewerLeaguetoonManagerIntent.ClickLogSend        -> ViewerLeaguetoonManagerAction.ClickLogSend(intent.episodeId)
            // Next and previous share one action; the last argument picks the direction (true = next).
            is ViewerLeaguetoonManagerIntent.DataLoadNextEpisode -> ViewerLeaguetoonManagerAction.DataLoadNextEpisode(intent.currentEpisodeId, intent.forceUpdate, true)
            is ViewerLeaguetoonManagerIntent.DataLoadPrevEpisode -> ViewerLeaguetoonManagerAction.DataLoadNextEpisode(intent.currentEpisodeId, intent.forceUpdate, false)
            is ViewerLeaguetoonManagerIntent.ShareEpisode        -> ViewerLeaguetoonManagerAction.ShareEpisode(intent.episodeId)
            is ViewerLeaguetoonManagerIntent.CommentShow         -> ViewerLeaguetoonManagerAction.CommentShow(intent.episodeId)
            is ViewerLeaguetoonManagerIntent.ScrapViewShow       -> ViewerLeaguetoonManagerAction.ScrapViewShow(intent.episodeId)
        }
    }

    /**
     * Fields not named in a copy keep their previous values. For example, DataLoading clears
     * errorInfo, and a following DataLoaded sets only episodeInfo, so after loading → loaded the
     * error stays null. ScrapViewShow touches only uiNotification, so errorInfo and episodeInfo
     * carry over unchanged.
     */
    override fun viewStateChange(): BiFunction<ViewerLeaguetoonManagerViewState, ViewerLeaguetoonManagerResult, ViewerLeaguetoonManagerViewState> {
        return BiFunction { previousState, result ->
            when (result) {
                is ViewerLeaguetoonManagerResult.DataLoading                   -> previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOADING, errorInfo = null)
                is ViewerLeaguetoonManagerResult.DataLoaded                    -> previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOADED, episodeInfo = result.episodeInfo)
                is ViewerLeaguetoonManagerResult.DataChanged                   -> previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_CHANGED, episodeInfo = result.episodeInfo)
                is ViewerLeaguetoonManagerResult.DataLoadFailure               -> {
                    // On failure only the message is stored, and episodeInfo is cleared, so the
                    // state never holds an error together with a stale episode.
                    val info = ViewerLeaguetoonManagerViewState.ErrorInfo(errorMessage = result.errorMessage)
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE, errorInfo = info, episodeInfo = null)
                }
                is ViewerLeaguetoonManagerResult.DataLoadWarning               -> {
                    // A warning stores the throwable rather than a message, but it clears
                    // episodeInfo just like a failure.
                    val info = ViewerLeaguetoonManagerViewState.ErrorInfo(throwable = result.throwable)
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_WARNING, errorInfo = info, episodeInfo = null)
                }
                is ViewerLeaguetoonManagerResult.DataLoadFailNoMoreEpisode     -> {
                    // isLast true gives NO_MORE_NEXT and false gives NO_MORE_PREV. Both keep the
                    // current episodeInfo and errorInfo, so the episode already on screen stays in
                    // the state.
                    if (result.isLast) previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_NEXT)
                    else previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_DATA_LOAD_FAILURE_NO_MORE_PREV)
                }

                is ViewerLeaguetoonManagerResult.ShareEpisode                  ->
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_SHARE_EPISODE, episodeInfo = result.episodeInfo)

                is ViewerLeaguetoonManagerResult.CommentShow                   ->
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_COMMENT_SHOW, episodeInfo = result.episodeInfo)
                is ViewerLeaguetoonManagerResult.CommentShowFailure            -> {
                    // Unlike ScrapViewShowFailure, this failure also drops episodeInfo.
                    val info = ViewerLeaguetoonManagerViewState.ErrorInfo(errorMessage = result.errorMessage)
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_COMMENT_SHOW_FAILURE, errorInfo = info, episodeInfo = null)
                }
                is ViewerLeaguetoonManagerResult.ClearPrevResult               ->
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_CLEAR_PREV_STATE, errorInfo = null, episodeInfo = null)

                is ViewerLeaguetoonManagerResult.ScrapViewShow                 ->
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_SCRAP_VIEW_SHOW)
                is ViewerLeaguetoonManagerResult.ScrapViewShowFailure          ->
                    previousState.copy(uiNotification = ViewerLeaguetoonManagerViewState.UiNotification.UI_SCRAP_VIEW_SHOW_FAILURE, errorInfo = ViewerLeaguetoonManagerViewState.ErrorInfo(errorMessage = result.errorMessage))

            }
        }
    }

    /**
     * The starting state has uiNotification UI_INIT, with errorInfo and episodeInfo both null.
     */
    override fun getViewStateIdle() = ViewerLeaguetoonManagerViewState.idle()
}
