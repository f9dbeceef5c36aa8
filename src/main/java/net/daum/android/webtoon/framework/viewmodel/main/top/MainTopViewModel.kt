/*
 * Turns main-top intents into actions and folds each result into a new view state.
 * actionFromIntent maps each intent to the matching action, and the processor holder passed to the
 * base class supplies the processing. The reducer from viewStateChange takes the previous state
 * and copies it, changing the notification and the data or error info that go with the result
 * kind. Fields a result does not set carry over from the previous state.
 */
package net.daum.android.webtoon.framework.viewmodel.main.top

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.repository.main.top.MainTopViewData
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MainTopViewModel(actionProcessorHolder: MainTopActionProcessorHolder) :
        WebtoonViewModel<MainTopIntent, MainTopAction, MainTopResult, MainTopViewState>(actionProcessorHolder) {
    override fun getViewStateIdle(): MainTopViewState = MainTopViewState.idle()
    /**
     * Every branch copies the previous state, so a field a branch does not name keeps its old
     * value: a DataLoadFailure leaves the current data list in place, and errorInfo set by a
     * failure stays in later states.
     */
    override fun viewStateChange(): BiFunction<MainTopViewState, MainTopResult, MainTopViewState> {
        return object : BiFunction<MainTopViewState, MainTopResult, MainTopViewState> {
            override fun apply(previousState: MainTopViewState, result: MainTopResult): MainTopViewState {

                when (result) {
                    is MainTopResult.DataLoading -> {
                        // While loading, the list is replaced with defaultDataList (a header plus
                        // a loading item) instead of keeping earlier data.
                        return previousState.copy(uiNotification = MainTopViewState.UiNotification.UI_DATA_LOADING,
                                data = defaultDataList
                        )
                    }
                    is MainTopResult.DataChanged -> {
                        return previousState.copy(uiNotification = MainTopViewState.UiNotification.UI_DATA_CHANGED,
                                data = result.data)
                    }

                    is MainTopResult.DataChangedSomeItem -> {
                        return previousState.copy(uiNotification = MainTopViewState.UiNotification.UI_DATA_CHANGED_SOME_ITEMS, data = result.data)
                    }
                    is MainTopResult.DataLoadFailure -> {
                        // Only the message is carried over; errorCode stays at its default of 0.
                        return previousState.copy(uiNotification = MainTopViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                                errorInfo = MainTopViewState.ErrorInfo(errorMessage = result.errorMessage))
                    }
                    // Unlike the other results, UiInit empties the list by setting data to null.
                    MainTopResult.UiInit -> return previousState.copy(uiNotification = MainTopViewState.UiNotification.UI_INIT, data = null)
                }
            }
        }
    }

    /**
     * Built once per view model, so every loading state holds this same list instance.
     */
    val defaultDataList = arrayListOf<MainTopViewData>(MainTopViewData.TopHeader(), MainTopViewData.TopLoading())

    override fun actionFromIntent(intent: MainTopIntent) = when (intent) {
        is MainTopIntent.DataLoad -> MainTopAction.DataLoad(intent.forceUpdate, intent.isAllChange)
        MainTopIntent.UiInit -> MainTopAction.UiInit()
    }
}
