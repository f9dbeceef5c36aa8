/*
 * Maps viewer intents for a vertically scrolled leaguetoon episode to actions and folds each
 * result into a new view state, handing both steps to the WebtoonViewModel base together with the
 * action processor holder. Intents arrive through processIntents, actionFromIntent turns each one
 * into the action of the same name, and viewStateChange supplies the reducer that pairs the
 * previous state with a result. Every result replaces uiNotification, so the view reads that field
 * to learn what changed. The other fields are copied forward unless a branch sets them, and
 * getViewStateIdle gives the starting state.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalResult.*
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.viewer.leaguetoon.ViewerLeaguetoonVerticalViewState.UiNotification

class ViewerLeaguetoonVerticalViewModel (actionProcessorHolder: ViewerLeaguetoonVerticalAP):
        WebtoonViewModel<ViewerLeaguetoonVerticalIntent,ViewerLeaguetoonVerticalAction,ViewerLeaguetoonVerticalResult,ViewerLeaguetoonVerticalViewState>(actionProcessorHolder){

    /**
     * Forwards every intent into intentsSubject, the subject held by the base class; nothing is
     * filtered here.
     */
    override fun processIntents(intents: Observable<ViewerLeaguetoonVerticalIntent>) {
        intents.subscribe(intentsSubject)
    }

    /**
     * One-to-one mapping: each intent becomes the action with the same name and the same ids.
     * ScoreShow and CommentShow carry only episodeId, RecommendSend carries isRecommend instead of
     * leaguetoonId, and PositionSave also passes the first and last visible positions. The when
     * has no else branch, so adding an intent subtype will not compile until it is mapped here.
     */
    override fun actionFromIntent(intent: ViewerLeaguetoonVerticalIntent): ViewerLeaguetoonVerticalAction {
        return when (intent) {
            is ViewerLeaguetoonVerticalIntent.DataLoad -> ViewerLeaguetoonVerticalAction.DataLoad(intent.episodeId, intent.leaguetoonId)
            is ViewerLeaguetoonVerticalIntent.DataSync -> ViewerLeaguetoonVerticalAction.DataSync(intent.episodeId, intent.leaguetoonId)
            is ViewerLeaguetoonVerticalIntent.DataLoadRunMode -> ViewerLeaguetoonVerticalAction.DataLoadRunMode(intent.episodeId, intent.leaguetoonId)
            is ViewerLeaguetoonVerticalIntent.RecommendSend -> ViewerLeaguetoonVerticalAction.RecommendSend(intent.episodeId, intent.isRecommend)
            is ViewerLeaguetoonVerticalIntent.ScoreShow -> ViewerLeaguetoonVerticalAction.ScoreShow(intent.episodeId)
            is ViewerLeaguetoonVerticalIntent.CommentShow -> ViewerLeaguetoonVerticalAction.CommentShow(intent.episodeId)
            is ViewerLeaguetoonVerticalIntent.PositionSave -> ViewerLeaguetoonVerticalAction.PositionSave(intent.episodeId, intent.leaguetoonId, intent.firstVisiblePosition, intent.lastVisiblePosition)
        }
    }

    /**
     * Reducer that builds the next state from the previous one with copy, so any field a branch
     * does not name keeps its old value. For example, DataLoadFailure sets errorInfo and nulls
     * viewDatas, and a following DataUpdatedByDataLoad changes only uiNotification, so that
     * errorInfo stays in place until ClearPrevResult.
     */
    override fun viewStateChange(): BiFunction<ViewerLeaguetoonVerticalViewState, ViewerLeaguetoonVerticalResult, ViewerLeaguetoonVerticalViewState> {
        return BiFunction { state, result ->
            when (result) {
                is DataUpdatedEpisodeInfo ->
                    state.copy(uiNotification = UiNotification.UI_DATA_UPDATED_EPISODE_INFO, episodeInfo = result.episodeInfo)

                is DataUpdatedEpisodeData ->
                    state.copy(uiNotification = UiNotification.UI_DATA_UPDATED_EPISODE_DATA, viewDatas = result.viewDatas)

                // Results written without "is" are singleton objects matched by equality; they
                // carry no data, so only the notification changes.
                DataUpdatedByDataLoad ->
                    state.copy(uiNotification = UiNotification.UI_DATA_UPDATED_BY_LOAD)

                is DataLoadFailure ->
                    state.copy(uiNotification = UiNotification.UI_DATA_LOAD_FAILURE, errorInfo = ErrorInfo(errorMessage = result.errorMessage), viewDatas = null)

                is BestCommentLoad ->
                    state.copy(uiNotification = UiNotification.UI_BEST_COMMENT_LOADED, viewDatas = result.viewDatas)

                is BestCommentLoadFailure ->
                    state.copy(uiNotification = UiNotification.UI_BEST_COMMENT_LOAD_FAILURE, errorInfo = ErrorInfo(errorMessage = result.errorMessage), viewDatas = null)

                // Leaves viewDatas as it was. The RecommendFailure branch after this one reuses
                // UI_DATA_LOAD_FAILURE and also clears viewDatas, so the view cannot tell it apart
                // from a load failure by its notification alone.
                BestCommentAlreadyLoaded ->
                    state.copy(uiNotification = UiNotification.UI_BEST_COMMENT_ALREADY_LOADED)

                is RecommendFailure ->
                    state.copy(uiNotification = UiNotification.UI_DATA_LOAD_FAILURE, errorInfo = ErrorInfo(errorMessage = result.errorMessage), viewDatas = null)

                // The login requirement is reported only through the notification. The score and
                // comment branches after it fill or null episodeInfo rather than viewDatas.
                NeedLogin ->
                    state.copy(uiNotification = UiNotification.UI_NEED_LOGIN)

                is ScorePopupShow ->
                    state.copy(uiNotification = UiNotification.UI_SCORE_POPUP_SHOW, episodeInfo = result.episodeInfo)

                is ScorePopupFailure ->
                    state.copy(uiNotification = UiNotification.UI_SCORE_POPUP_FAILURE, errorInfo = ErrorInfo(errorMessage = result.errorMessage), episodeInfo = null)

                is CommentShow ->
                    state.copy(uiNotification = UiNotification.UI_COMMENT_SHOW, episodeInfo = result.episodeInfo)

                is CommentShowFailure ->
                    state.copy(uiNotification = UiNotification.UI_COMMENT_SHOW_FAILURE, errorInfo = ErrorInfo(errorMessage = result.errorMessage), episodeInfo = null)

                ReviewPopupShow ->
                    state.copy(uiNotification = UiNotification.UI_REVIEW_POPUP_SHOW)

                // Resets the per-event fields errorInfo, viewDatas and recommendMessage but keeps
                // episodeInfo, so the episode metadata survives a clear.
                ClearPrevResult ->
                    state.copy(uiNotification = UiNotification.UI_CLEAR_PREV_STATE, errorInfo = null, viewDatas = null, recommendMessage = null)

                is RecommendResult ->
                    state.copy(uiNotification = UiNotification.UI_RECOMMEND_MESSAGE, recommendMessage = result.message)

                // Raises UI_POSITION_SAVE only; the saved positions are not kept in the state.
                PositionSaveResult ->
                    state.copy(uiNotification = UiNotification.UI_POSITION_SAVE)
            }
        }
    }

    /**
     * Initial state for the reducer, taken from ViewerLeaguetoonVerticalViewState.idle().
     */
    override fun getViewStateIdle(): ViewerLeaguetoonVerticalViewState {
        return ViewerLeaguetoonVerticalViewState.idle()
    }
}
