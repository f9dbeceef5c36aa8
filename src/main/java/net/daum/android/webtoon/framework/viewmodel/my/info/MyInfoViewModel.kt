/*
 * Maps each MyInfoIntent to its MyInfoAction and folds each MyInfoResult into the previous
 * MyInfoViewState, starting from the idle state. Each result copies the previous state, changing
 * the notification and, where present, the error info or view data, so all other fields carry
 * over.
 */
package net.daum.android.webtoon.framework.viewmodel.my.info

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.my.info.MyInfoViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.my.info.MyInfoViewState.UiNotification

class MyInfoViewModel(actionProcessorHolder: MyInfoAP)
    : WebtoonViewModel<MyInfoIntent, MyInfoAction, MyInfoResult, MyInfoViewState>(actionProcessorHolder) {

    override fun getViewStateIdle(): MyInfoViewState =
        MyInfoViewState.idle()

    /**
     * For example, DataLoading after an earlier DataLoaded keeps the old viewData while the
     * notification becomes UI_DATA_LOADING. A later failure sets errorInfo but leaves viewData as
     * it was.
     */
    override fun viewStateChange(): BiFunction<MyInfoViewState, MyInfoResult, MyInfoViewState> {
        return BiFunction { previousState, result ->
            when (result) {
                is MyInfoResult.DataLoading -> previousState.copy(
                    uiNotification = UiNotification.UI_DATA_LOADING)
                is MyInfoResult.DataLoadFailure -> previousState.copy(
                    uiNotification = UiNotification.UI_DATA_LOAD_FAILURE,
                    errorInfo = ErrorInfo(errorMessage = result.errorMessage))
                // NeedLogin is an object, so it is matched by equality rather than with is.
                MyInfoResult.NeedLogin -> previousState.copy(uiNotification = UiNotification.UI_NEED_LOGIN)
                is MyInfoResult.DataLoaded -> previousState.copy(
                    uiNotification = UiNotification.UI_DATA_LOADED,
                    viewData = result.viewData)
            }
        }
    }

    /**
     * forceUpdate passes through to the action unchanged.
     */
    override fun actionFromIntent(intent: MyInfoIntent): MyInfoAction {
        return when (intent) {
            is MyInfoIntent.DataLoad -> MyInfoAction.DataLoad(intent.forceUpdate)
        }
    }
}
