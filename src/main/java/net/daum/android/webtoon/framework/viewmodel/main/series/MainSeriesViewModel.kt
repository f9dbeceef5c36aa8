/*
 * Turns series-screen intents into actions and folds each result into a new view state.
 * actionFromIntent sends a data-load intent down one of two paths by its isMoreLoad flag: a first
 * load or a paged more-load. viewStateChange copies the previous state and sets a notification for
 * each result kind, replacing the list data for most of them.
 */
package net.daum.android.webtoon.framework.viewmodel.main.series

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.main.series.MainSeriesViewState.UiNotification

/**
 * @description Main Series ViewModel
 */
class MainSeriesViewModel(actionProcessorHolder: MainSeriesAP) : WebtoonViewModel<MainSeriesIntent, MainSeriesAction, MainSeriesResult, MainSeriesViewState>(actionProcessorHolder) {

    /**
     * Placeholder rows, a header then a loading row, used as the data while a first load runs. The
     * same list instance goes into every DataLoading state.
     */
    val defaultDataList: ArrayList<MainSeriesViewData> = arrayListOf(MainSeriesViewData.SeriesHeader(), MainSeriesViewData.SeriesLoading())

    override fun actionFromIntent(intent: MainSeriesIntent): MainSeriesAction = when (intent) {
        is MainSeriesIntent.UiInit -> MainSeriesAction.UiInit()
        is MainSeriesIntent.DataLoad -> {
            // A more-load also carries the list's scroll position (total, visible and first
            // visible item counts). A plain load carries only the API type, the sort type and the
            // force flag.
            if (intent.isMoreLoad) {
                MainSeriesAction.DataMoreLoad(intent.apiType, intent.sortType, intent.forceUpdate, intent.totalItemCount, intent.visibleItemCount, intent.firstVisibleItem)
            } else {
                MainSeriesAction.DataLoad(intent.apiType, intent.sortType, intent.forceUpdate)
            }
        }
    }

    /**
     * Failure results leave data as it was, so the current list stays on screen, while UiInit
     * clears data to null. Only the error message is copied, so errorCode stays 0. errorInfo is
     * never reset here, so it carries over into later states.
     */
    override fun viewStateChange(): BiFunction<MainSeriesViewState, MainSeriesResult, MainSeriesViewState> = BiFunction { previousState: MainSeriesViewState, result: MainSeriesResult ->
        return@BiFunction when (result) {
            is MainSeriesResult.UiInit -> previousState.copy(uiNotification = UiNotification.UI_INIT, data = null)
            is MainSeriesResult.DataLoading -> previousState.copy(uiNotification = UiNotification.UI_DATA_LOADING, data = defaultDataList)
            is MainSeriesResult.DataChanged -> previousState.copy(uiNotification = UiNotification.UI_DATA_CHANGED, data = result.data)
            is MainSeriesResult.DataAdded -> previousState.copy(uiNotification = UiNotification.UI_DATA_ADDED, data = result.data)
            is MainSeriesResult.DataLoadFailure -> previousState.copy(uiNotification = UiNotification.UI_DATA_LOAD_FAILURE, errorInfo = ErrorInfo(errorMessage = result.errorMessage))
            is MainSeriesResult.DataMoreLoading -> previousState.copy(uiNotification = UiNotification.UI_DATA_MORE_LOADING, data = result.data)
            is MainSeriesResult.DataMoreLoadFailure -> previousState.copy(uiNotification = UiNotification.UI_DATA_MORE_LOAD_FAILURE, errorInfo = ErrorInfo(errorMessage = result.errorMessage))
        }
    }

    /**
     * Starting state: UI_INIT with no data and no error.
     */
    override fun getViewStateIdle() = MainSeriesViewState.idle()
}
