/*
 * Connects the more-list page's intents, actions, results and view state for the WebtoonViewModel
 * base, which receives the action processor holder. Each intent is turned into the matching action
 * with the same tab name and force flag. Each incoming result is folded into the previous state by
 * the reducer, which copies that state. The idle state is the starting value.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MorePageViewModel(actionProcessorHolder: MorePageActionProcessorHolder) :
    WebtoonViewModel<MorePageIntent, MorePageAction, MorePageResult, MorePageViewState>(actionProcessorHolder) {

    companion object {
        const val PAGE_TYPE_NEW_WEBTOON = "new_webtoon"
        const val PAGE_TYPE_MAJOR_LEAGUE = "major_league"
        const val PAGE_TYPE_COLLECTION_LIST = "collection_list"
    }

    /**
     * The when covers every subtype of the sealed intent, so adding a new intent will not compile
     * until it is mapped here.
     */
    override fun actionFromIntent(intent: MorePageIntent): MorePageAction {
        return when (intent) {
            is MorePageIntent.DataLoadSeriesNew -> {
                MorePageAction.DataLoadSeriesNew(intent.tabName, intent.forceUpdate)
            }
            is MorePageIntent.DataLoadMajorLeague -> {
                MorePageAction.DataLoadMajorLeague(intent.tabName, intent.forceUpdate)
            }
            is MorePageIntent.DataLoadCollection -> {
                MorePageAction.DataLoadCollection(intent.tabName, intent.forceUpdate)
            }
        }
    }

    override fun viewStateChange(): BiFunction<MorePageViewState, MorePageResult, MorePageViewState> {
        // Fields not named in each copy keep their previous values.
        val reducer =
            BiFunction<MorePageViewState, MorePageResult, MorePageViewState> { previousState, result ->
                when (result) {
                    is MorePageResult.DataLoading -> {
                        // The data list and errorInfo are kept, so the earlier list stays in the
                        // state while a reload runs.
                        previousState.copy(
                            uiNotification = MorePageViewState.UiNotification.UI_DATA_LOADING
                        )
                    }

                    is MorePageResult.DataChangedSeriesNew -> {
                        // All three data results write into the same data field, so the last one
                        // replaces the list. An earlier errorInfo is not cleared: after a failure
                        // and then a success, the state reads UI_DATA_CHANGED but still holds the
                        // old message.
                        previousState.copy(
                            uiNotification = MorePageViewState.UiNotification.UI_DATA_CHANGED,
                            data = result.data
                        )
                    }

                    is MorePageResult.DataChangedMajorLeague -> {
                        previousState.copy(
                            uiNotification = MorePageViewState.UiNotification.UI_DATA_CHANGED,
                            data = result.data
                        )
                    }

                    is MorePageResult.DataChangedCollection -> {
                        previousState.copy(
                            uiNotification = MorePageViewState.UiNotification.UI_DATA_CHANGED,
                            data = result.data
                        )
                    }

                    is MorePageResult.DataLoadFailure -> {
                        // The data list is kept, and errorCode takes its default of 0 because only
                        // the message is set.
                        previousState.copy(
                            uiNotification = MorePageViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                            errorInfo = MorePageViewState.ErrorInfo(errorMessage = result.errorMessage)
                        )
                    }

                }
            }
        return reducer
    }

    /**
     * This gives the starting state before any result: UI_INIT with no data or error.
     */
    override fun getViewStateIdle(): MorePageViewState {
        return MorePageViewState.idle()
    }

}
