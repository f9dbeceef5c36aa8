/*
 * Turns score intents into actions and turns each score result into a new viewer score view state.
 * The ViewerScoreAP holder goes to the WebtoonViewModel base. actionFromIntent copies each
 * intent's fields into the matching action. viewStateChange supplies the reducer that combines the
 * previous state with a result, and getViewStateIdle supplies the idle state.
 */
package net.daum.android.webtoon.framework.viewmodel.viewer.common

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class ViewerScoreViewModel(
        actionProcessorHolder: ViewerScoreAP
) : WebtoonViewModel<ViewerScoreIntent, ViewerScoreAction, ViewerScoreResult, ViewerScoreViewState>(actionProcessorHolder) {

    /**
     * {@link ViewerScoreIntent} -> {@link ViewerScoreAction} 변환
     *
     */
    override fun actionFromIntent(intent: ViewerScoreIntent): ViewerScoreAction {
        // The when covers every subclass of the sealed intent type, so a new intent needs a branch
        // here before this compiles.
        return when (intent) {
            is ViewerScoreIntent.ScoreDataLoad -> {
                // with(intent) lets the fields be read without a prefix, and the load action
                // carries no score.
                with(intent) { ViewerScoreAction.ScoreDataLoad(episodeId, webtoonId, contentType) }
            }

            is ViewerScoreIntent.ScoreDataSend -> {
                with(intent) { ViewerScoreAction.ScoreDataSend(episodeId, webtoonId, contentType, score) }
            }
        }
    }

    /**
     * 이전 {@link ViewerScoreViewState} , {@link ViewerScoreResult}-> 신규 발생된 {@link ViewerScoreViewState}
     * 로 변화 시키는 {@link BiFunction} 구현부
     * @return {@link ViewerScoreViewState} 새로운 {@link ViewerScoreViewState}
     */
    override fun viewStateChange(): BiFunction<ViewerScoreViewState, ViewerScoreResult, ViewerScoreViewState> {

        // Each branch sets uiNotification so the view can tell which result produced the state,
        // and fields not named in copy keep their previous values.
        return BiFunction { previousState: ViewerScoreViewState, result: ViewerScoreResult ->

            when (result) {
                is ViewerScoreResult.ScoreDataLoaded -> {

                    // Any errorInfo from an earlier failure is kept, since this copy does not
                    // reset it.
                    previousState.copy(
                            uiNotification = ViewerScoreViewState.UiNotification.UI_SCORE_DATA_CHANGED,
                            scoreData = result.scoreData
                    )
                }

                is ViewerScoreResult.ScoreDataLoadFailure -> {

                    // A load failure sets scoreData to null and wraps the message in ErrorInfo,
                    // where errorCode defaults to 0 and throwable to null.
                    previousState.copy(
                            uiNotification = ViewerScoreViewState.UiNotification.UI_SCORE_DATA_LOAD_FAILURE,
                            errorInfo = ViewerScoreViewState.ErrorInfo(
                                    errorMessage = result.errorMessage
                            ),
                            scoreData = null
                    )
                }

                is ViewerScoreResult.ScoreDataSended -> {

                    // A successful send replaces scoreData with the data carried by the result.
                    previousState.copy(
                            uiNotification = ViewerScoreViewState.UiNotification.UI_SCORE_DATA_SENDED,
                            scoreData = result.scoreData
                    )
                }

                is ViewerScoreResult.ScoreDataSendFailure -> {

                    // A send failure, like a load failure, sets scoreData to null, so any reader
                    // of scoreData must handle null.
                    previousState.copy(
                            uiNotification = ViewerScoreViewState.UiNotification.UI_SCORE_DATA_SEND_FAILURE,
                            errorInfo = ViewerScoreViewState.ErrorInfo(
                                    errorMessage = result.errorMessage
                            ),
                            scoreData = null
                    )
                }
            }
        }
    }

    /**
     * Init ViewState getter.
     *
     * @return initialized ViewState.
     */
    override fun getViewStateIdle(): ViewerScoreViewState {
        // The idle state has uiNotification UI_INIT, with errorInfo and scoreData both null.
        return ViewerScoreViewState.idle()
    }
}
