/*
 * Turns viewer intents into actions and folds results into the viewer's view state, filling in the
 * hooks that the generic WebtoonViewModel base class declares. Incoming intents are forwarded to
 * the inherited intentsSubject. Each intent is mapped one-to-one to an action, except
 * RecommendSend, which becomes a send or a cancel. Each result is merged into the previous state
 * by copying it and setting a uiNotification that tells the view what changed. Fields that a
 * result does not touch keep their earlier values until ClearPrevResult or a failure result nulls
 * them.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.webtoon

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

/**
 * The holder is handed unchanged to the base class, which is where the actions produced below are
 * processed.
 */
class ViewerCommonViewModel(actionProcessorHolder: ViewerCommonActionProcessorHolder) : WebtoonViewModel<ViewerCommonIntent, ViewerCommonAction, ViewerCommonResult, ViewerCommonViewState>(actionProcessorHolder) {
    override fun processIntents(intents: Observable<ViewerCommonIntent>) {
        // Subscribing the subject directly means it also receives the onComplete or onError of the
        // intents stream, not just its items.
        intents.subscribe(intentsSubject)
    }

    override fun actionFromIntent(intent: ViewerCommonIntent): ViewerCommonAction {
        // Used as an expression with no else, so the when must cover every intent subtype; adding
        // a subtype will not compile until it is mapped here.
        return when(intent) {
            is ViewerCommonIntent.DataLoad -> {
                ViewerCommonAction.DataLoad(intent.episodeId, intent.webtoonId)
            }
            is ViewerCommonIntent.DataSync -> {
                ViewerCommonAction.DataSync(intent.episodeId, intent.webtoonId)
            }
            is ViewerCommonIntent.DataLoadRunMode -> {
                ViewerCommonAction.DataLoadRunMode(intent.episodeId, intent.webtoonId)
            }
            is ViewerCommonIntent.RecommendSend -> {
                // check recommend is already setting or not
                if(intent.isRecommend) {
                    ViewerCommonAction.RecommendCancel(intent.episodeId)
                }   else {
                    ViewerCommonAction.RecommendSend(intent.episodeId)
                }
            }
            is ViewerCommonIntent.ScoreShow -> {
                ViewerCommonAction.ScoreShow(intent.episodeId)
            }
            is ViewerCommonIntent.CommentShow -> {
                ViewerCommonAction.CommentShow(intent.episodeId)
            }
            is ViewerCommonIntent.PositionSave -> {
                // Both visible positions are passed through as given, with no range or ordering
                // check.
                ViewerCommonAction.PositionSave(intent.episodeId, intent.webtoonId, intent.firstVisiblePosition, intent.lastVisiblePosition)
            }
            is ViewerCommonIntent.DataLoadAlive -> {
                ViewerCommonAction.DataLoadAlive(intent.aliveId)
            }
            is ViewerCommonIntent.ClickEvent -> {
                ViewerCommonAction.ClickEvent(intent.eventType)
            }
        }
    }

    override fun viewStateChange(): BiFunction<ViewerCommonViewState, ViewerCommonResult, ViewerCommonViewState> {
        // The reducer takes the previous state and one result and returns the next state; copy
        // keeps every field the branch does not name, so, for example, an errorInfo from an
        // earlier failure is still present after a later DataUpdatedEpisodeInfo.
        return BiFunction { previousState: ViewerCommonViewState, result: ViewerCommonResult ->
            return@BiFunction when(result) {
                is ViewerCommonResult.DataUpdatedEpisodeInfo -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_INFO, episodeInfo = result.episodeInfo)
                }
                is ViewerCommonResult.DataUpdatedEpisodeData -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_DATA_UPDATED_EPISODE_DATA, viewDatas = result.viewDatas)
                }
                // Branches without "is" match singleton results that carry no payload, so they
                // change only uiNotification.
                ViewerCommonResult.DataUpdatedByDataLoad -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_DATA_UPDATED_BY_LOAD)
                }
                is ViewerCommonResult.DataLoadFailure -> {
                    // Only the message is recorded, so ErrorInfo keeps errorCode 0 and throwable
                    // null, and viewDatas is dropped so stale pages are not shown with the error.
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_DATA_LOAD_FAILURE, errorInfo = ViewerCommonViewState.ErrorInfo(errorMessage = result.errorMessage), viewDatas = null)
                }
                is ViewerCommonResult.BestCommentLoad -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_BEST_COMMENT_LOADED, viewDatas = result.viewDatas)
                }
                is ViewerCommonResult.BestCommentLoadFailure -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_BEST_COMMENT_LOAD_FAILURE, errorInfo = ViewerCommonViewState.ErrorInfo(errorMessage = result.errorMessage), viewDatas = null)
                }
                ViewerCommonResult.BestCommentAlreadyLoaded -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_BEST_COMMENT_ALREADY_LOADED)
                }
                is ViewerCommonResult.RecommendFailure -> {
                    // A recommend failure reports the same UI_DATA_LOAD_FAILURE notification as a
                    // load failure and likewise clears viewDatas.
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_DATA_LOAD_FAILURE, errorInfo = ViewerCommonViewState.ErrorInfo(errorMessage = result.errorMessage), viewDatas = null)
                }
                ViewerCommonResult.NeedLogin -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_NEED_LOGIN)
                }
                is ViewerCommonResult.ScorePopupShow -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_SCORE_POPUP_SHOW, episodeInfo = result.episodeInfo)
                }
                is ViewerCommonResult.ScorePopupFailure -> {
                    // Score and comment failures clear episodeInfo instead of viewDatas.
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_SCORE_POPUP_FAILURE, errorInfo = ViewerCommonViewState.ErrorInfo(errorMessage = result.errorMessage), episodeInfo = null)
                }
                is ViewerCommonResult.CommentShow -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_COMMENT_SHOW, episodeInfo = result.episodeInfo)
                }
                is ViewerCommonResult.CommentShowFailure -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_COMMENT_SHOW_FAILURE, errorInfo = ViewerCommonViewState.ErrorInfo(errorMessage = result.errorMessage), episodeInfo = null)
                }
                ViewerCommonResult.ReviewPopupShow -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_REVIEW_POPUP_SHOW)
                }
                ViewerCommonResult.ClearPrevResult -> {
                    // Resets errorInfo, recommendMessage and viewDatas, but episodeInfo,
                    // aliveDataList and clickEventType survive the clear.
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_CLEAR_PREV_STATE, errorInfo = null, recommendMessage = null, viewDatas = null)
                }
                is ViewerCommonResult.RecommendResult -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_RECOMMEND_MESSAGE, recommendMessage = result.message)
                }
                ViewerCommonResult.PositionSaveResult -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_POSITION_SAVE)
                }
                is ViewerCommonResult.DataLoadedAliveData -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_DATA_UPDATED_ALIVE_DATA, aliveDataList = result.aliveDataList)
                }
                is ViewerCommonResult.ClickEvent -> {
                    previousState.copy(uiNotification = ViewerCommonViewState.UiNotification.UI_CLICK_EVENT, clickEventType = result.eventType)
                }
            }
        }
    }

    override fun getViewStateIdle(): ViewerCommonViewState {
        // The starting state before any result arrives: UI_INIT with every payload null.
        return ViewerCommonViewState.idle()
    }
}
