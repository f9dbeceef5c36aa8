/*
 * Maps the trevi detail screen's intents to actions and folds results into view states for the
 * WebtoonViewModel base, which receives the action processor holder. actionFromIntent copies each
 * intent's fields into the matching action. viewStateChange combines the previous
 * TreviDetailViewState with one TreviDetailResult to give the next state, and getViewStateIdle
 * supplies the starting UI_INIT state. Each result sets uiNotification so the view can tell which
 * change occurred.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.detail

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class TreviDetailViewModel(treviDetailActionProcessorHolder: TreviDetailActionProcessorHolder): WebtoonViewModel<TreviDetailIntent, TreviDetailAction, TreviDetailResult, TreviDetailViewState>(treviDetailActionProcessorHolder) {
    /**
     * Every branch copies the previous state, so any field a result doesn't set carries over. For
     * example, a DataLoadFailure after DataChanged keeps the loaded datas, and errorInfo stays set
     * after a later success until another failure replaces it. The when has no else branch, so a
     * new TreviDetailResult subtype needs a branch here.
     */
    override fun viewStateChange(): BiFunction<TreviDetailViewState, TreviDetailResult, TreviDetailViewState> {
        return BiFunction { previousState, result ->
            when(result) {
                is TreviDetailResult.PreDataChanged -> {
                    previousState.copy(
                            uiNotification = TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_PRE_DATA_CHANGED,
                            datas = result.datas
                    )
                }
                is TreviDetailResult.DataChanged -> {
                    previousState.copy(
                            uiNotification = TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_CHANGED,
                            datas = result.datas
                    )
                }
                is TreviDetailResult.DataLoadFailure -> {
                    // Only a message is known here, so ErrorInfo's errorCode takes its default of
                    // 0.
                    previousState.copy(
                            uiNotification = TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_LOAD_FAILURE,
                            errorInfo = TreviDetailViewState.ErrorInfo(errorMessage = result.errorMessage)
                    )
                }
                is TreviDetailResult.ApplyTrevi -> {
                    previousState.copy(
                            uiNotification = TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_APPLIED,
                            appliedData = result.appliedData
                    )
                }
                is TreviDetailResult.DataApplyFailure -> {
                    previousState.copy(
                            uiNotification = TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_APPLY_FAILURE,
                            errorInfo = TreviDetailViewState.ErrorInfo(errorMessage = result.errorMessage)
                    )
                }
                is TreviDetailResult.DataLoading -> {
                    // Loading and tracking change only the notification; datas, appliedData and
                    // errorInfo keep their previous values.
                    previousState.copy(
                            uiNotification = TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_DATA_LOADING
                    )
                }
                is TreviDetailResult.TrackViewed -> {
                    previousState.copy(
                            uiNotification = TreviDetailViewState.UiNotification.UI_TREVI_DETAIL_TRACK
                    )
                }
            }
        }
    }

    /**
     * Each intent maps to exactly one action and there is no else branch, so a new intent subtype
     * needs a branch here. Fields pass through unchanged; for example, DataLoad keeps contentSeq,
     * dspContentId and isReload in that order.
     */
    override fun actionFromIntent(intent: TreviDetailIntent): TreviDetailAction {
        return when(intent) {
            is TreviDetailIntent.PreDataLoad -> {
                TreviDetailAction.PreDataLoad(intent.dspContentId)
            }
            is TreviDetailIntent.DataLoad -> {
                TreviDetailAction.DataLoad(intent.contentSeq, intent.dspContentId, intent.isReload)
            }
            is TreviDetailIntent.ApplyTrevi -> {
                TreviDetailAction.ApplyTrevi(intent.dspContentId, intent.clickTrackKey, intent.packageName, intent.isCpi)
            }
            is TreviDetailIntent.TrackView -> {
                TreviDetailAction.TrackView(intent.trackCode)
            }
        }
    }

    override fun getViewStateIdle(): TreviDetailViewState {
        return TreviDetailViewState.idle()
    }
}
