/*
 * Turns page-end screen intents into shared viewer actions and folds the shared viewer results
 * back into a page-end view state. The action processor holder is passed straight to the base view
 * model. The three overrides supply the idle starting state, the mapping from intent to action and
 * the reducer that applies each result to the previous state. The actions and results are shared
 * viewer types, so this class reacts to only some of the results and leaves the state unchanged
 * for the rest.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class ViewerPageEndViewModel(
    actionProcessorHolder: ViewerCommonActionProcessorHolder
): WebtoonViewModel<ViewerPageEndIntent, ViewerCommonAction, ViewerCommonResult, ViewerPageEndViewState>(actionProcessorHolder) {
    /**
     * Starting state before any result has been reduced, built by the view state's companion.
     */
    override fun getViewStateIdle(): ViewerPageEndViewState {
        return ViewerPageEndViewState.Companion.idle()
    }

    /**
     * The when covers every subtype of the sealed intent class. Adding an intent therefore fails
     * to compile until it gets a branch here. Each intent yields exactly one action. DataSync
     * becomes DataLoad, and the other intents pass their fields through unchanged.
     */
    override fun actionFromIntent(intent: ViewerPageEndIntent): ViewerCommonAction {
        return when(intent) {
            is ViewerPageEndIntent.DataSync -> ViewerCommonAction.DataLoad(intent.episodeId, intent.webtoonId)
            is ViewerPageEndIntent.RecommendSend -> {
                // The flag toggles the recommendation: RecommendSend(5, true) becomes
                // RecommendCancel(5), and RecommendSend(5, false) becomes RecommendSend(5).
                if (intent.isRecommend) {
                    ViewerCommonAction.RecommendCancel(intent.episodeId)
                } else {
                    ViewerCommonAction.RecommendSend(intent.episodeId)
                }
            }
            is ViewerPageEndIntent.ScoreShow -> ViewerCommonAction.ScoreShow(intent.episodeId)
            is ViewerPageEndIntent.CommentShow -> ViewerCommonAction.CommentShow(intent.episodeId)
            is ViewerPageEndIntent.PositionSave -> ViewerCommonAction.PositionSave(intent.episodeId, intent.webtoonId, intent.firstVisiblePosition, intent.lastVisiblePosition)
        }
    }

    /**
     * Each handled result copies the previous state. Fields a branch doesn't name keep their old
     * values, so an old errorInfo or recommendMessage stays until ClearPrevResult. Every handled
     * branch sets uiNotification, which tells the view which kind of result arrived last.
     */
    override fun viewStateChange(): BiFunction<ViewerPageEndViewState, ViewerCommonResult, ViewerPageEndViewState> {
        return BiFunction { previousState, result ->
            var newState = previousState

            // In DataUpdatedEpisodeData the view data list is split by type. Only the first
            // EpisodeAdvertisement and the first Participation are kept, or null if there are
            // none. All BestComment items are kept, as a possibly empty list. DataLoadFailure
            // nulls all three fields. BestCommentLoadFailure nulls only bestComments and keeps
            // participation. RecommendFailure reuses UI_DATA_LOAD_FAILURE but keeps the loaded
            // data.
            when(result) {
                 is ViewerCommonResult.DataUpdatedEpisodeInfo -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_DATA_UPDATED_EPISODE_INFO,
                    episodeInfo = result.episodeInfo
                )
                is ViewerCommonResult.DataUpdatedEpisodeData -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_DATA_UPDATED_PARTICIPATION,
                    episodeAdvertisement = result.viewDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeAdvertisement>().firstOrNull(),
                    participation = result.viewDatas.filterIsInstance<ViewerWebtoonViewData.Participation>().firstOrNull(),
                    bestComments = result.viewDatas.filterIsInstance<ViewerWebtoonViewData.BestComment>()
                )
                is ViewerCommonResult.DataLoadFailure -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                    errorInfo = ViewerPageEndViewState.ErrorInfo(
                        errorMessage = result.errorMessage
                    ),
                    episodeAdvertisement = null,
                    participation = null,
                    bestComments = null
                )
                is ViewerCommonResult.BestCommentLoad -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_BEST_COMMENT_LOADED,
                    participation = result.viewDatas.filterIsInstance<ViewerWebtoonViewData.Participation>().firstOrNull(),
                    bestComments = result.viewDatas.filterIsInstance<ViewerWebtoonViewData.BestComment>()
                )
                is ViewerCommonResult.BestCommentLoadFailure -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_BEST_COMMENT_LOAD_FAILURE,
                    errorInfo = ViewerPageEndViewState.ErrorInfo(
                        errorMessage = result.errorMessage
                    ),
                    bestComments = null
                )
                // Object results carry no payload, so they are matched without is and change only
                // the notification.
                ViewerCommonResult.BestCommentAlreadyLoaded -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_BEST_COMMENT_ALREADY_LOADED
                )
                is ViewerCommonResult.RecommendFailure -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                    errorInfo = ViewerPageEndViewState.ErrorInfo(
                        errorMessage = result.errorMessage
                    )
                )
                // Keeps any previous errorInfo and loaded data; only the notification switches to
                // the login prompt.
                ViewerCommonResult.NeedLogin -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_NEED_LOGIN
                )
                is ViewerCommonResult.ScorePopupShow -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_SCORE_POPUP_SHOW,
                    episodeInfo = result.episodeInfo
                )
                is ViewerCommonResult.ScorePopupFailure -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_SCORE_POPUP_FAILURE,
                    errorInfo = ViewerPageEndViewState.ErrorInfo(
                        errorMessage = result.errorMessage
                    ),
                    episodeInfo = null
                )
                is ViewerCommonResult.CommentShow -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_COMMENT_SHOW,
                    episodeInfo = result.episodeInfo
                )
                is ViewerCommonResult.CommentShowFailure -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_COMMENT_SHOW_FAILURE,
                    errorInfo = ViewerPageEndViewState.ErrorInfo(
                        errorMessage = result.errorMessage
                    ),
                    episodeInfo = null
                )
                ViewerCommonResult.ReviewPopupShow -> newState = newState.copy(
                    uiNotification = ViewerPageEndViewState.UiNotification.UI_REVIEW_POPUP_SHOW
                )
                // This is the only branch that resets errorInfo and recommendMessage to null.
                ViewerCommonResult.ClearPrevResult -> newState = newState.copy(uiNotification = ViewerPageEndViewState.UiNotification.UI_CLEAR_PREV_STATE, errorInfo = null, recommendMessage = null)
                is ViewerCommonResult.RecommendResult -> newState = newState.copy(uiNotification = ViewerPageEndViewState.UiNotification.UI_RECOMMEND_MESSAGE, recommendMessage = result.message)
                // The saved positions are not stored in this state; only the notification records
                // that the save finished.
                ViewerCommonResult.PositionSaveResult -> newState = newState.copy(uiNotification = ViewerPageEndViewState.UiNotification.UI_POSITION_SAVE)
                // The page-end screen has no state for the other results; they leave it as it was.
                else -> {}
            }

            // For results that fall into else, this is the previous state itself.
            newState
        }
    }
}
