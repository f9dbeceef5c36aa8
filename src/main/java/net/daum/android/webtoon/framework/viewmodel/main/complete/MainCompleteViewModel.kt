/*
 * Maps intents for the complete list to actions and folds results into a MainCompleteViewState.
 * actionFromIntent picks a first-load or more-load action, and the MainCompleteAP is passed to the
 * base class along with these. viewStateChange builds each new state by copying the previous one
 * and changing only the fields its result sets, starting from the state getViewStateIdle returns.
 */
package net.daum.android.webtoon.framework.viewmodel.main.complete

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.repository.main.complete.MainCompleteViewData
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MainCompleteViewModel(
    actionProcessorHolder: MainCompleteAP
) : WebtoonViewModel<MainCompleteIntent, MainCompleteAction, MainCompleteResult, MainCompleteViewState>(actionProcessorHolder) {

    /**
     * Placeholder content for a fresh load: a header and a loading row. Every DataLoading state
     * gets this same list instance, not a copy.
     */
    val defaultDataList: ArrayList<MainCompleteViewData> = arrayListOf(
            MainCompleteViewData.CompleteHeader(), MainCompleteViewData.CompleteLoading()
    )

    override fun actionFromIntent(intent: MainCompleteIntent): MainCompleteAction = when (intent) {
        is MainCompleteIntent.DataLoad -> {
            // isMoreLoad selects the action. Only a more-load carries the total, visible and
            // first-visible item counts; a first load sends just the sort type, genres, content
            // size and force flag.
            when (intent.isMoreLoad) {
                true -> MainCompleteAction.DataMoreLoad(
                        intent.sortType,
                        intent.genres,
                        intent.contentSize,
                        intent.forceUpdate,
                        intent.totalItemCount,
                        intent.visibleItemCount,
                        intent.firstVisibleItem
                )
                else -> MainCompleteAction.DataLoad(
                        intent.sortType,
                        intent.genres,
                        intent.contentSize,
                        intent.forceUpdate
                )
            }
        }
        MainCompleteIntent.UiInit -> MainCompleteAction.UiInit()
    }

    /**
     * Each branch copies previousState, so any field a branch does not set carries over. Failure
     * branches keep the current data and only add errorInfo, while the other branches leave any
     * earlier errorInfo in place.
     */
    override fun viewStateChange(): BiFunction<MainCompleteViewState, MainCompleteResult, MainCompleteViewState> =
            object : BiFunction<MainCompleteViewState, MainCompleteResult, MainCompleteViewState> {
                override fun apply(
                    previousState: MainCompleteViewState,
                    result: MainCompleteResult
                ): MainCompleteViewState =
                        when (result) {
                            // Example: after DataLoading, data is [CompleteHeader,
                            // CompleteLoading] and uiNotification is UI_DATA_LOADING. A following
                            // DataLoadFailure keeps that two-item list and switches to
                            // UI_DATA_LOAD_FAILURE.
                            MainCompleteResult.DataLoading -> previousState.copy(
                                    uiNotification = MainCompleteViewState.UiNotification.UI_DATA_LOADING,
                                    data = defaultDataList
                            )

                            is MainCompleteResult.DataChanged -> previousState.copy(
                                    uiNotification = MainCompleteViewState.UiNotification.UI_DATA_CHANGED,
                                    data = result.data
                            )

                            is MainCompleteResult.DataAdded -> previousState.copy(
                                    uiNotification = MainCompleteViewState.UiNotification.UI_DATA_ADDED,
                                    data = result.data
                            )

                            is MainCompleteResult.DataLoadFailure -> previousState.copy(
                                    uiNotification = MainCompleteViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                                    errorInfo = MainCompleteViewState.ErrorInfo(errorMessage = result.errorMessage)
                            )

                            is MainCompleteResult.DataMoreLoading -> previousState.copy(
                                    uiNotification = MainCompleteViewState.UiNotification.UI_DATA_MORE_LOADING,
                                    data = result.data
                            )

                            is MainCompleteResult.DataMoreLoadFailure -> previousState.copy(
                                    uiNotification = MainCompleteViewState.UiNotification.UI_DATA_MORE_LOAD_FAILURE,
                                    errorInfo = MainCompleteViewState.ErrorInfo(errorMessage = result.errorMessage)
                            )
                            // UiInit clears the list to null, matching the data of the idle state.
                            MainCompleteResult.UiInit -> previousState.copy(
                                    uiNotification = MainCompleteViewState.UiNotification.UI_INIT,
                                    data = null
                            )
                        }
            }

    /**
     * The starting state is UI_INIT with no data and no error.
     */
    override fun getViewStateIdle(): MainCompleteViewState =
        MainCompleteViewState.idle()
}
