/*
 * Supplies WebtoonViewModel, which receives the action processor holder, with the three pieces it
 * is typed on: mapping an intent to a MyGiftAction, reducing a MyGiftResult into a
 * MyGiftViewState, and the idle starting state.
 */
package net.daum.android.webtoon.framework.viewmodel.my.gift

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MyGiftViewModel (
        actionProcessorHolder: MyGiftActionProcessorHolder
) : WebtoonViewModel<MyGiftIntent, MyGiftAction, MyGiftResult, MyGiftViewState>(actionProcessorHolder){


    /**
     * With isMoreLoad set, the scroll counts go on to DataMoreLoad; otherwise only forceUpdate
     * reaches DataLoad. E.g. DataLoad(isMoreLoad = true, totalItemCount = 20) yields
     * DataMoreLoad(false, 20, 0, 0).
     */
    override fun actionFromIntent(intent: MyGiftIntent): MyGiftAction = when (intent) {
        is MyGiftIntent.DataLoad -> when {
            intent.isMoreLoad -> MyGiftAction.DataMoreLoad(intent.forceUpdate, intent.totalItemCount, intent.visibleItemCount, intent.firstVisibleItem)
            else -> MyGiftAction.DataLoad(intent.forceUpdate)
        }
    }

    override fun viewStateChange(): BiFunction<MyGiftViewState, MyGiftResult, MyGiftViewState> {
        return object : BiFunction<MyGiftViewState, MyGiftResult, MyGiftViewState>{
            override fun apply(previousState: MyGiftViewState, result: MyGiftResult): MyGiftViewState {
                // Each branch copies the previous state and sets uiNotification; fields not named
                // in copy keep old values, so errorInfo from an earlier failure stays after a
                // later DataChanged.
                val newState : MyGiftViewState = when(result){

                    is MyGiftResult.DataLoadFailure -> {
                        // The error code is fixed at 0; only the message comes from the result.
                        previousState.copy(uiNotification = MyGiftViewState.UiNotification.UI_GIFT_DATA_LOAD_FAILURE,
                                errorInfo = MyGiftViewState.ErrorInfo(0, result.errorMessage))
                    }

                    is MyGiftResult.DataLoading -> {
                        previousState.copy(uiNotification = MyGiftViewState.UiNotification.UI_GIFT_DATA_LOADING)
                    }

                    is MyGiftResult.DataChanged -> {
                        previousState.copy(uiNotification = MyGiftViewState.UiNotification.UI_GIFT_DATA_CHANGED,
                                            data = result.data)
                    }

                    is MyGiftResult.DataMoreLoading -> {
                        previousState.copy(uiNotification = MyGiftViewState.UiNotification.UI_GIFT_DATA_MORE_LOADING)
                    }

                    is MyGiftResult.DataMoreLoad -> {
                        // data is replaced by result.data, not appended to, so after paging the
                        // state holds exactly the list the result carries.
                        previousState.copy(uiNotification = MyGiftViewState.UiNotification.UI_GIFT_DATA_ADDED,
                                            data = result.data)
                    }

                    is MyGiftResult.DataMoreLoadFailure -> {
                        previousState.copy(uiNotification = MyGiftViewState.UiNotification.UI_GIFT_DATA_MORE_LOAD_FAILURE,
                                            errorInfo = MyGiftViewState.ErrorInfo(0, result.errorMessage))
                    }
                }
                return newState

            }
        }
    }

    override fun getViewStateIdle(): MyGiftViewState {
        return MyGiftViewState.idle()
    }

}
