/*
 * Maps header intents to actions and folds each processor result into the previous view state. The
 * base view model supplies the idle state as the starting point and applies viewStateChange to
 * results one after another.
 */
package net.daum.android.webtoon.framework.viewmodel.main.header

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MainHeaderViewModel(actionProcessorHolder: MainHeaderActionProcessorHolder)
    : WebtoonViewModel<MainHeaderIntent, MainHeaderAction, MainHeaderResult, MainHeaderViewState>(actionProcessorHolder) {
    override fun actionFromIntent(intent: MainHeaderIntent): MainHeaderAction = when (intent) {
        is MainHeaderIntent.DataLoad ->
            MainHeaderAction.DataLoad(intent.forceUpdate)
    }

    override fun getViewStateIdle(): MainHeaderViewState =
        MainHeaderViewState.idle()


    override fun viewStateChange(): BiFunction<MainHeaderViewState, MainHeaderResult, MainHeaderViewState> = BiFunction { previousState, result ->
        when (result) {
            is MainHeaderResult.DataLoading -> {
                // Loading clears the old data so stale items are not shown while the fetch runs,
                // but errorInfo from an earlier failure is kept.
                previousState.copy(uiNotification = MainHeaderViewState.UiNotification.UI_DATA_LOADING, data = null)
            }
            is MainHeaderResult.DataLoadFailure -> {
                // Failure leaves data as it was, which is already null when DataLoading came just
                // before.
                previousState.copy(uiNotification = MainHeaderViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                        errorInfo = MainHeaderViewState.ErrorInfo(errorMessage = result.errorMessage))
            }
            is MainHeaderResult.DataChanged -> {
                previousState.copy(uiNotification = MainHeaderViewState.UiNotification.UI_DATA_CHANGED, data = result.data)
            }
        }
    }
}
