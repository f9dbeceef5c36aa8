/*
 * Turns settlement screen intents into actions and folds each load result into a new view state.
 * The action processor given to the constructor goes to the base class. actionFromIntent maps the
 * single intent type, viewStateChange merges each result into the previous state, and
 * getViewStateIdle supplies the starting state.
 */
package net.daum.android.webtoon.framework.viewmodel.my.settlement

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MySettlementViewModel constructor(actionProcessorHolder: MySettlementAP) : WebtoonViewModel<MySettlementIntent, MySettlementAction, MySettlementResult, MySettlementViewState>(actionProcessorHolder) {

    override fun viewStateChange(): BiFunction<MySettlementViewState, MySettlementResult, MySettlementViewState> {
        // Every branch copies the previous state. Loading and failure keep the last data. Only a
        // failure replaces errorInfo, so an earlier error stays set after a later success.
        return BiFunction { previousState, result ->
            when (result) {
                is MySettlementResult.DataLoading ->
                    previousState.copy(uiNotification = MySettlementViewState.UiNotification.UI_DATA_LOADING, errorInfo = previousState.errorInfo, data = previousState.data)

                is MySettlementResult.DataChanged ->
                    if (result.data.isEmpty())
                        // An empty result, such as zero rows, yields UI_DATA_EMPTY_CONTENT but
                        // still stores the empty list rather than null.
                        previousState.copy(uiNotification = MySettlementViewState.UiNotification.UI_DATA_EMPTY_CONTENT, errorInfo = previousState.errorInfo, data = result.data)
                    else
                        previousState.copy(uiNotification = MySettlementViewState.UiNotification.UI_DATA_CHANGED, errorInfo = previousState.errorInfo, data = result.data)

                is MySettlementResult.DataLoadFailure ->
                    previousState.copy(uiNotification = MySettlementViewState.UiNotification.UI_DATA_LOAD_FAILURE, errorInfo = MySettlementViewState.ErrorInfo(errorMessage = result.errorMessage), data = previousState.data)
            }
        }
    }

    override fun getViewStateIdle(): MySettlementViewState = MySettlementViewState.idle()

    override fun actionFromIntent(intent: MySettlementIntent): MySettlementAction {
        return when (intent) {
            is MySettlementIntent.DataLoad -> MySettlementAction.DataLoad(intent.forceUpdate)
        }
    }
}
