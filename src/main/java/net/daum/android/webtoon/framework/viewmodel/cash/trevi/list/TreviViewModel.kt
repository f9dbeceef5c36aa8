/*
 * Maps each Trevi intent one-to-one onto an action and folds each result into the previous view
 * state, starting from the idle state. The action processor holder is passed straight to the base
 * class.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.list

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class TreviViewModel(listActionProcessorHolder: TreviActionProcessorHolder):
    WebtoonViewModel<TreviIntent, TreviAction, TreviResult, TreviViewState>(listActionProcessorHolder) {

    /**
     * The when is exhaustive over the sealed intent class, so adding an intent subtype fails to
     * compile until it is mapped here.
     */
    override fun actionFromIntent(intent: TreviIntent): TreviAction {
        return when (intent) {
            is TreviIntent.DataLoad -> TreviAction.DataLoad(intent.forceUpdate)
            is TreviIntent.TrackClick -> TreviAction.TrackClick(intent.trackCode)
            is TreviIntent.TrackView -> TreviAction.TrackView(intent.trackCode)
        }
    }

    /**
     * Each branch copies the previous state, so fields a result does not set keep their old
     * values. For example, after DataLoadFailure, dataLists still holds the last loaded list.
     */
    override fun viewStateChange(): BiFunction<TreviViewState, TreviResult, TreviViewState> {
        return BiFunction { previousState, result ->
            when(result) {
                is TreviResult.DataLoading -> {
                    // Loading keeps the old dataLists and errorInfo, so prior data stays in the
                    // state while loading.
                    previousState.copy(uiNotification = TreviViewState.UiNotification.UI_TREVI_DATA_LOADING)
                }
                is TreviResult.DataChanged -> {
                    previousState.copy(
                        uiNotification = TreviViewState.UiNotification.UI_TREVI_DATA_CHANGED,
                        dataLists = result.dataLists)
                }
                is TreviResult.DataLoadFailure -> {
                    previousState.copy(uiNotification = TreviViewState.UiNotification.UI_TREVI_DATA_LOAD_FAILURE,
                        errorInfo = TreviViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is TreviResult.TrackViewed -> {
                    // Viewed and clicked tracking both give UI_TREVI_TRACK, so the state cannot
                    // tell them apart.
                    previousState.copy(uiNotification = TreviViewState.UiNotification.UI_TREVI_TRACK)
                }
                is TreviResult.TrackClicked -> {
                    previousState.copy(uiNotification = TreviViewState.UiNotification.UI_TREVI_TRACK)
                }
            }
        }
    }

    override fun getViewStateIdle(): TreviViewState {
        return TreviViewState.idle()
    }
}
