/*
 * Converts pick-screen intents into actions and reduces each MainPickResult against the previous
 * MainPickViewState to build the next one. The three overrides serve the WebtoonViewModel base,
 * which also receives the MainPickAP holder, and getViewStateIdle supplies the starting state the
 * reducer first sees.
 */
package net.daum.android.webtoon.framework.viewmodel.main.pick

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MainPickViewModel(
    actionProcessorHolder: MainPickAP
) : WebtoonViewModel<MainPickIntent, MainPickAction, MainPickResult, MainPickViewState>(actionProcessorHolder) {

    /**
     * Placeholder list of a header row and a loading row shown while a full load runs; the same
     * list instance goes into every DataLoading state.
     */
    val defaultDataList = arrayListOf<MainPickViewData>(
            MainPickViewData.PickHeader(),
            MainPickViewData.PickLoading())

    override fun actionFromIntent(intent: MainPickIntent): MainPickAction {
        return when (intent) {
            is MainPickIntent.UiInit -> MainPickAction.UiInit()
            is MainPickIntent.DataLoad -> {
                // A load becomes a paging action only when isMoreLoad is set, and then carries the
                // scroll counts; otherwise only forceUpdate is forwarded.
                if (intent.isMoreLoad) {
                    MainPickAction.DataMoreLoad(intent.forceUpdate, intent.totalItemCount, intent.visibleItemCount, intent.firstVisibleItem)
                } else {
                    MainPickAction.DataLoad(intent.forceUpdate)
                }
            }
            is MainPickIntent.DataLoadCollection -> MainPickAction.DataLoadCollection(intent.forceUpdate)
        }
    }

    override fun viewStateChange(): BiFunction<MainPickViewState, MainPickResult, MainPickViewState> = object : BiFunction<MainPickViewState, MainPickResult, MainPickViewState> {

        override fun apply(previousState: MainPickViewState, result: MainPickResult): MainPickViewState {
            // Each branch copies the previous state, so any field a branch does not set carries
            // over: failures keep the last data, and an errorInfo stays in place after later
            // successful results.
            val state: MainPickViewState = when (result) {
                is MainPickResult.DataLoading -> previousState.copy(uiNotification = MainPickViewState.UiNotification.UI_DATA_LOADING, data = defaultDataList)
                is MainPickResult.DataChanged -> previousState.copy(uiNotification = MainPickViewState.UiNotification.UI_DATA_CHANGED, data = result.data)
                is MainPickResult.DataAdded -> previousState.copy(uiNotification = MainPickViewState.UiNotification.UI_DATA_ADDED, data = result.data)
                is MainPickResult.DataLoadFailure -> previousState.copy(uiNotification = MainPickViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                        errorInfo = MainPickViewState.ErrorInfo(
                                errorMessage = result.errorMessage))

                is MainPickResult.DataMoreLoading -> previousState.copy(uiNotification = MainPickViewState.UiNotification.UI_DATA_MORE_LOADING, data = result.data)
                is MainPickResult.DataMoreLoadFailure -> previousState.copy(uiNotification = MainPickViewState.UiNotification.UI_DATA_MORE_LOAD_FAILURE,
                        errorInfo = MainPickViewState.ErrorInfo(
                                errorMessage = result.errorMessage))
                is MainPickResult.UiInit -> previousState.copy(uiNotification = MainPickViewState.UiNotification.UI_INIT, data = null)
            }
            return state
        }

    }

    override fun getViewStateIdle(): MainPickViewState = MainPickViewState.idle()
}
