/*
 * Maps the screen's intents to actions for the action processor holder passed to WebtoonViewModel,
 * and reduces the results that come back into a MyWebtoonCashViewState. The base class gets the
 * idle state as its starting point, along with a BiFunction that combines the previous state with
 * each result. Each reducer branch copies the previous state, so fields the branch does not set
 * carry over.
 */
package net.daum.android.webtoon.framework.viewmodel.my.webtooncash

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MyWebtoonCashViewModel constructor(
        actionProcessorHolder: MyWebtoonCashAP
): WebtoonViewModel<MyWebtoonCashIntent, MyWebtoonCashAction, MyWebtoonCashResult, MyWebtoonCashViewState>(actionProcessorHolder) {

    override fun getViewStateIdle(): MyWebtoonCashViewState
            = MyWebtoonCashViewState.idle()

    /**
     * Every result sets uiNotification, which tells the UI which of data or errorInfo is current.
     * No branch clears errorInfo, so it keeps its value after a later success.
     */
    override fun viewStateChange(): BiFunction<MyWebtoonCashViewState, MyWebtoonCashResult, MyWebtoonCashViewState>
            = BiFunction { previousState, result ->
                when (result) {
                    is MyWebtoonCashResult.DataLoading -> {
                        // Loading markers leave data untouched, so the old list stays visible
                        // while the request runs.
                        previousState.copy(uiNotification = MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_LOADING)
                    }
                    is MyWebtoonCashResult.DataChanged -> {
                        previousState.copy(uiNotification = MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_CHANGED,
                                data = result.data)
                    }
                    is MyWebtoonCashResult.DataLoadFailure -> {
                        previousState.copy(uiNotification = MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_LOAD_FAILURE,
                                errorInfo = MyWebtoonCashViewState.ErrorInfo(errorMessage = result.errorMessage))
                    }
                    is MyWebtoonCashResult.DataMoreLoading -> {
                        previousState.copy(uiNotification = MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_MORE_LOADING)
                    }
                    is MyWebtoonCashResult.DataMoreLoad -> {
                        // The list in the state is replaced by result.data, not appended to, and a
                        // null replaces any existing list.
                        previousState.copy(uiNotification = MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_ADDED,
                                data = result.data)
                    }
                    is MyWebtoonCashResult.DataMoreLoadFailure -> {
                        // A more-load failure keeps the list loaded so far and only adds the error
                        // message.
                        previousState.copy(uiNotification = MyWebtoonCashViewState.UiNotification.UI_WEBTOON_CASH_DATA_MORE_LOAD_FAILURE,
                                errorInfo = MyWebtoonCashViewState.ErrorInfo(errorMessage = result.errorMessage))
                    }
                }
            }

    override fun actionFromIntent(intent: MyWebtoonCashIntent): MyWebtoonCashAction {
        return when (intent) {
            is MyWebtoonCashIntent.DataLoad -> {
                // For example, DataLoad(isMoreLoad = true, totalItemCount = 40, visibleItemCount =
                // 10, firstVisibleItem = 30) becomes DataMoreLoad(forceUpdate, 40, 10, 30). With
                // isMoreLoad false, the three counts are dropped.
                if (intent.isMoreLoad) {
                    MyWebtoonCashAction.DataMoreLoad(intent.forceUpdate,
                            intent.totalItemCount, intent.visibleItemCount, intent.firstVisibleItem)
                }
                else {
                    MyWebtoonCashAction.DataLoad(intent.forceUpdate)
                }
            }
        }
    }
}
