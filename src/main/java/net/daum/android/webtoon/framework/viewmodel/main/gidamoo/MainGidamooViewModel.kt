/*
 * Turns gidamoo intents into actions and folds each result into a new view state. actionFromIntent
 * chooses between a first load and a paged load by the intent's isMoreLoad flag. The processor
 * holder is passed to the base class. viewStateChange supplies the reducer that copies the
 * previous state with a new notification and, depending on the result, new data or error info.
 * getViewStateIdle gives the starting state.
 */
package net.daum.android.webtoon.framework.viewmodel.main.gidamoo

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.repository.main.gidamoo.MainGidamooViewData
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MainGidamooViewModel(actionProcessorHolder: MainGidamooAP)
    : WebtoonViewModel<MainGidamooIntent, MainGidamooAction, MainGidamooResult, MainGidamooViewState>(actionProcessorHolder) {
    /**
     * Placeholder list for a first load: a header row, then a loading row. Every DataLoading state
     * gets this same list instance, so changing it would also change states already emitted.
     */
    val defaultDataList = arrayListOf<MainGidamooViewData>(
        MainGidamooViewData.GidamooHeader(),
        MainGidamooViewData.GidamooLoading()
    )

    override fun actionFromIntent(intent: MainGidamooIntent): MainGidamooAction {
        return when (intent) {
            is MainGidamooIntent.DataLoad -> {
                // A more-load action also carries totalItemCount, visibleItemCount and
                // firstVisibleItem, which a plain DataLoad does not take.
                if (intent.isMoreLoad) {
                    MainGidamooAction.DataMoreLoad(
                        sortType = intent.sortType,
                        finishType = intent.finishType,
                        isNewEntry = intent.isNewEntry,
                        genres = intent.genres,
                        forceUpdate = intent.forceUpdate,
                        totalItemCount = intent.totalItemCount,
                        visibleItemCount = intent.visibleItemCount,
                        firstVisibleItem = intent.firstVisibleItem
                    )
                } else {
                    MainGidamooAction.DataLoad(
                        sortType = intent.sortType,
                        finishType = intent.finishType,
                        isNewEntry = intent.isNewEntry,
                        genres = intent.genres,
                        forceUpdate = intent.forceUpdate
                    )
                }
            }
            // UiInit has no fields, so it maps straight to a new UiInit action.
            MainGidamooIntent.UiInit -> MainGidamooAction.UiInit()
        }
    }

    override fun viewStateChange(): BiFunction<MainGidamooViewState, MainGidamooResult, MainGidamooViewState> =
        object : BiFunction<MainGidamooViewState, MainGidamooResult, MainGidamooViewState> {
            override fun apply(
                previousState: MainGidamooViewState,
                result: MainGidamooResult
            ): MainGidamooViewState {
                // The when covers every subtype of the sealed result, so a new result subtype will
                // not compile until it gets a branch here. Each branch keeps any field it doesn't
                // set from previousState.
                return when (result) {
                    MainGidamooResult.DataLoading -> {
                        // A first load resets the list to defaultDataList, so the header and
                        // loading rows show even when earlier data existed.
                        previousState.copy(
                            uiNotification = MainGidamooViewState.UiNotification.UI_DATA_LOADING,
                            data = defaultDataList
                        )
                    }
                    is MainGidamooResult.DataChanged -> {
                        previousState.copy(
                            uiNotification = MainGidamooViewState.UiNotification.UI_DATA_CHANGED,
                            data = result.data
                        )
                    }
                    is MainGidamooResult.DataAdded -> {
                        previousState.copy(
                            uiNotification = MainGidamooViewState.UiNotification.UI_DATA_ADDED,
                            data = result.data
                        )
                    }
                    is MainGidamooResult.DataLoadFailure -> {
                        // A failure replaces only errorInfo and leaves the previous data in place;
                        // errorCode stays at its default of 0.
                        previousState.copy(
                            uiNotification = MainGidamooViewState.UiNotification.UI_DATA_LOAD_FAILURE,
                            errorInfo = MainGidamooViewState.ErrorInfo(
                                errorMessage = result.errorMessage
                            )
                        )
                    }
                    is MainGidamooResult.DataMoreLoading -> {
                        // The list carried by the result replaces the whole data list; it is not
                        // appended to the old one.
                        previousState.copy(
                            uiNotification = MainGidamooViewState.UiNotification.UI_DATA_MORE_LOADING,
                            data = result.data
                        )
                    }
                    is MainGidamooResult.DataMoreLoadFailure -> {
                        previousState.copy(
                            uiNotification = MainGidamooViewState.UiNotification.UI_DATA_MORE_LOAD_FAILURE,
                            errorInfo = MainGidamooViewState.ErrorInfo(
                                errorMessage = result.errorMessage
                            )
                        )
                    }
                    // UiInit clears data to null but keeps any earlier errorInfo, because copy
                    // does not reset it.
                    MainGidamooResult.UiInit -> {
                        previousState.copy(
                            uiNotification = MainGidamooViewState.UiNotification.UI_INIT,
                            data = null
                        )
                    }
                }
            }
        }

    override fun getViewStateIdle(): MainGidamooViewState {
        return MainGidamooViewState.idle()
    }

}
