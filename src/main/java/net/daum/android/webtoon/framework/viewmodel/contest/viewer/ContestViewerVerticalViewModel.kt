/*
 * Turns the vertical contest viewer's intents into actions and folds each result into a new view
 * state. Intents enter through processIntents, which feeds them into the inherited intentsSubject.
 * actionFromIntent maps each intent to one action, and only the recommend intent branches on a
 * flag. The reducer from viewStateChange builds every new state by copying the previous one, so
 * fields that a result doesn't name carry over. uiNotification records which result produced the
 * latest state.
 */
package net.daum.android.webtoon.framework.viewmodel.contest.viewer

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class ContestViewerVerticalViewModel(actionProcessorHolder: ContestViewerVerticalAP) :
    WebtoonViewModel<ContestViewerVerticalIntent, ContestViewerVerticalAction, ContestViewerVerticalResult, ContestViewerVerticalViewState>(
        actionProcessorHolder
    ) {

    /**
     * The subject is subscribed as an observer of the given stream, so it receives each intent and
     * also that stream's error or completion; calling this again subscribes the same subject to
     * another source.
     */
    override fun processIntents(intents: Observable<ContestViewerVerticalIntent>) {
        intents.subscribe(this.intentsSubject)
    }

    /**
     * The when is an expression with no else branch, so a new intent subtype stops this from
     * compiling until it gets a branch here; each branch copies the ids from the intent without
     * checking them.
     */
    override fun actionFromIntent(intent: ContestViewerVerticalIntent): ContestViewerVerticalAction {
        return when (intent) {
            is ContestViewerVerticalIntent.DataLoad ->
                ContestViewerVerticalAction.DataLoad(intent.episodeId, intent.webtoonId)

            is ContestViewerVerticalIntent.DataSync ->
                ContestViewerVerticalAction.DataSync(intent.episodeId, intent.webtoonId)

            is ContestViewerVerticalIntent.DataLoadRunMode ->
                ContestViewerVerticalAction.DataLoadRunMode(intent.episodeId, intent.webtoonId)

            is ContestViewerVerticalIntent.RecommendSend -> {
                // The flag says the episode is already recommended, so one intent type toggles:
                // isRecommend true becomes RecommendCancel, and false becomes RecommendSend; only
                // episodeId is carried, in both cases.
                if (intent.isRecommend) {
                    // 추천취소
                    ContestViewerVerticalAction.RecommendCancel(intent.episodeId)
                } else {
                    // 추천보내기
                    ContestViewerVerticalAction.RecommendSend(intent.episodeId)
                }
            }
            is ContestViewerVerticalIntent.ScoreShow ->
                ContestViewerVerticalAction.ScoreShow(intent.episodeId)

            is ContestViewerVerticalIntent.CommentShow ->
                ContestViewerVerticalAction.CommentShow(intent.episodeId)

            is ContestViewerVerticalIntent.PositionSave -> ContestViewerVerticalAction.PositionSave(
                intent.episodeId,
                intent.webtoonId,
                intent.firstVisiblePosition,
                intent.lastVisiblePosition
            )
        }
    }

    /**
     * Every branch returns previousState.copy with a new uiNotification and changes only the
     * fields it names. For example, after DataUpdatedEpisodeInfo and then DataUpdatedEpisodeData,
     * the state holds both episodeInfo and viewDatas.
     */
    override fun viewStateChange(): BiFunction<ContestViewerVerticalViewState, ContestViewerVerticalResult, ContestViewerVerticalViewState> {
        return object :
            BiFunction<ContestViewerVerticalViewState, ContestViewerVerticalResult, ContestViewerVerticalViewState> {
            override fun apply(
                previousState: ContestViewerVerticalViewState,
                result: ContestViewerVerticalResult
            ): ContestViewerVerticalViewState {
                // Branches with is match result classes that carry data; bare names match
                // singleton results that carry none.
                return when (result) {
                    is ContestViewerVerticalResult.DataUpdatedEpisodeInfo -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_DATA_UPDATED_EPISODE_INFO,
                            episodeInfo = result.episodeInfo
                        )
                    }
                    is ContestViewerVerticalResult.DataUpdatedEpisodeData -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_DATA_UPDATED_EPISODE_DATA,
                            viewDatas = result.viewDatas
                        )
                    }
                    // Only the notification changes, so any viewDatas or episodeInfo already set
                    // stays in place.
                    ContestViewerVerticalResult.DataUpdatedByDataLoad -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_DATA_UPDATED_BY_LOAD
                        )
                    }
                    is ContestViewerVerticalResult.DataLoadFailure ->
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                            errorInfo = ContestViewerVerticalViewState.ErrorInfo(
                                errorMessage = result.errorMessage
                            ),
                            viewDatas = null
                        )

                    is ContestViewerVerticalResult.BestCommentLoad -> {
                        // The result's list replaces viewDatas whole; it is not merged with the
                        // earlier list.
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_BEST_COMMENT_LOADED,
                            viewDatas = result.viewDatas
                        )
                    }
                    is ContestViewerVerticalResult.BestCommentLoadFailure -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_BEST_COMMENT_LOAD_FAILURE,
                            errorInfo = ContestViewerVerticalViewState.ErrorInfo(errorMessage = result.errorMessage),
                            viewDatas = null
                        )
                    }

                    // The existing viewDatas is left as it is, so the list loaded earlier stays
                    // visible.
                    ContestViewerVerticalResult.BestCommentAlreadyLoaded -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_BEST_COMMENT_ALREADY_LOADED,
                        )
                    }
                    is ContestViewerVerticalResult.RecommendFailure -> {
                        // This reuses UI_DATA_LOAD_FAILURE, so by the notification alone the view
                        // sees it as a load failure. Like that case, it also sets viewDatas to
                        // null.
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                            errorInfo = ContestViewerVerticalViewState.ErrorInfo(errorMessage = result.errorMessage),
                            viewDatas = null
                        )
                    }
                    // Only the notification changes, and no other field is touched.
                    ContestViewerVerticalResult.NeedLogin -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_NEED_LOGIN
                        )
                    }
                    is ContestViewerVerticalResult.ScorePopupShow -> {
                        // The episodeInfo from the result replaces the stored one, which the score
                        // popup then reads.
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_SCORE_POPUP_SHOW,
                            episodeInfo = result.episodeInfo
                        )
                    }
                    is ContestViewerVerticalResult.ScorePopupFailure -> {
                        // This clears episodeInfo but keeps viewDatas, unlike the load failures,
                        // which clear the list.
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_SCORE_POPUP_FAILURE,
                            errorInfo = ContestViewerVerticalViewState.ErrorInfo(errorMessage = result.errorMessage),
                            episodeInfo = null
                        )
                    }
                    is ContestViewerVerticalResult.CommentShow -> {
                        // As with the score popup, the result's episodeInfo replaces the stored
                        // one.
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_COMMENT_SHOW,
                            episodeInfo = result.episodeInfo
                        )
                    }
                    is ContestViewerVerticalResult.CommentShowFailure -> {
                        // This clears episodeInfo and records only the message, so errorCode stays
                        // 0 and throwable stays null.
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_COMMENT_SHOW_FAILURE,
                            errorInfo = ContestViewerVerticalViewState.ErrorInfo(errorMessage = result.errorMessage),
                            episodeInfo = null
                        )
                    }
                    // Only the notification changes, and no other field is touched.
                    ContestViewerVerticalResult.ReviewPopupShow -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_REVIEW_POPUP_SHOW,
                        )
                    }
                    // This is the only branch that resets errorInfo and recommendMessage; every
                    // other branch leaves them as they were. It also drops viewDatas but keeps
                    // episodeInfo.
                    ContestViewerVerticalResult.ClearPrevResult -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_CLEAR_PREV_STATE,
                            errorInfo = null,
                            recommendMessage = null,
                            viewDatas = null
                        )
                    }
                    is ContestViewerVerticalResult.RecommendResult -> {
                        // The message stays in the state through later results until a
                        // ClearPrevResult arrives.
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_RECOMMEND_MESSAGE,
                            recommendMessage = result.message
                        )
                    }
                    // Saving a position changes only the notification, and no other field is
                    // touched.
                    ContestViewerVerticalResult.PositionSaveResult -> {
                        previousState.copy(
                            uiNotification = ContestViewerVerticalViewState.UiNotification.UI_POSITION_SAVE,
                        )
                    }
                }
            }
        }
    }

    /**
     * This is the starting state: UI_INIT with every other field null.
     */
    override fun getViewStateIdle(): ContestViewerVerticalViewState {
        return ContestViewerVerticalViewState.idle()
    }

}
