/*
 * Maps user intents for the recent list to actions and folds each result into a MyRecentViewState.
 * The editMode flag is state shared by three paths: the reducer writes it, actionFromIntent reads
 * it into ModeChange actions, and onSaveInstanceState stores it. On restore, edit mode is replayed
 * by pushing a ModeChange intent through intentsSubject, so it takes the same intent, action and
 * result path as a user tap.
 */
package net.daum.android.webtoon.framework.viewmodel.my.recent

import android.os.Bundle
import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentViewState.ErrorInfo
import net.daum.android.webtoon.framework.viewmodel.my.recent.MyRecentViewState.UiNotification

class MyRecentViewModel(actionProcessorHolder: MyRecentAP) : WebtoonViewModel<MyRecentIntent, MyRecentAction, MyRecentResult, MyRecentViewState>(actionProcessorHolder) {

    /**
     * Set only in the reducer. ModeEdit sets it to true, while ModeNormal and DataDeleted set it
     * to false.
     */
    var editMode = false
    private val SAVED_STATE_MY_RECENT_EDIT_MODE = "saved.state.my.cabinet.edit.mode"

    /**
     * Only the edit flag is saved. The list is not put in the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SAVED_STATE_MY_RECENT_EDIT_MODE, editMode)
    }

    override fun onViewStateRestored(savedState: Bundle) {
        // Bundle.getBoolean returns false when the key is absent, so a bundle without the key
        // sends no intent.
        if (savedState.getBoolean(SAVED_STATE_MY_RECENT_EDIT_MODE)) {
            // editMode stays false until the resulting ModeEdit result reaches the reducer.
            intentsSubject.onNext(MyRecentIntent.ModeChange)
        }
    }

    /**
     * The mapping is one-to-one. ModeChange captures the value of editMode at the moment of
     * mapping, not when the action is processed.
     */
    override fun actionFromIntent(intent: MyRecentIntent): MyRecentAction {
        return when (intent) {
            is MyRecentIntent.DataLoad -> MyRecentAction.DataLoad(intent.forceUpdate, intent.limit)
            is MyRecentIntent.ModeChange -> MyRecentAction.ModeChange(editMode)
            is MyRecentIntent.DataDelete -> MyRecentAction.DataDelete
            is MyRecentIntent.EditModeItemCheck -> MyRecentAction.EditModeItemCheck(intent.position)
        }
    }

    /**
     * Each branch copies the previous state and changes the notification plus either data or
     * errorInfo. Every other field carries over. For example, with data [A, B],
     * DataLoadFailure("x") gives UI_RECENT_DATA_LOAD_FAILURE with data still [A, B] and an
     * ErrorInfo whose message is "x".
     */
    override fun viewStateChange(): BiFunction<MyRecentViewState, MyRecentResult, MyRecentViewState> {
        return BiFunction { previousState, result ->
            when (result) {
                is MyRecentResult.DataLoading -> {
                    previousState.copy(uiNotification = UiNotification.UI_RECENT_DATA_LOADING)
                }
                is MyRecentResult.DataChanged -> {
                    val data = result.data
                    previousState.copy(uiNotification = UiNotification.UI_RECENT_DATA_CHANGED,
                            data = data)
                }
                is MyRecentResult.DataLoadFailure -> {
                    // Only the message is passed, so ErrorInfo's remaining parameters take their
                    // defaults.
                    val info = ErrorInfo(errorMessage = result.errorMessage)
                    previousState.copy(uiNotification = UiNotification.UI_RECENT_DATA_LOAD_FAILURE,
                            errorInfo = info)
                }
                is MyRecentResult.DataMoreLoading -> {
                    previousState.copy(uiNotification = UiNotification.UI_RECENT_DATA_MORE_LOADING)
                }
                is MyRecentResult.DataMoreLoad -> {
                    val data = result.data
                    // The list is replaced rather than appended to, so the result must carry the
                    // full combined list.
                    previousState.copy(uiNotification = UiNotification.UI_RECENT_DATA_ADDED,
                            data = data)
                }
                is MyRecentResult.DataMoreLoadFailure -> {
                    val info = ErrorInfo(errorMessage = result.errorMessage)
                    previousState.copy(uiNotification = UiNotification.UI_RECENT_DATA_MORE_LOAD_FAILURE,
                            errorInfo = info)
                }
                is MyRecentResult.ModeNormal -> {
                    editMode = false
                    val data = result.data
                    previousState.copy(uiNotification = UiNotification.UI_MODE_NORMAL,
                            data = data)
                }
                is MyRecentResult.ModeEdit -> {
                    editMode = true
                    val data = result.data
                    previousState.copy(uiNotification = UiNotification.UI_MODE_EDIT,
                            data = data)
                }
                is MyRecentResult.DataDeleted -> {
                    // A successful delete also leaves edit mode.
                    editMode = false
                    val data = result.data
                    // The first positional argument of copy is the notification.
                    previousState.copy(UiNotification.UI_RECENT_DATA_DELETED,
                            data = data)
                }
                is MyRecentResult.DataDeleteFailure -> {
                    val info = ErrorInfo(result.errorCode, result.errorMessage)
                    previousState.copy(UiNotification.UI_RECENT_DATA_DELETED_FAILURE,
                            errorInfo = info)
                }
                is MyRecentResult.EditModeItemChecked -> {
                    val data = result.data
                    previousState.copy(UiNotification.UI_EDIT_MODE_ITEM_CHECKED,
                            data = data)
                }
                // This branch has no "is" because ClearPrevResult is an object and is matched by
                // equality.
                MyRecentResult.ClearPrevResult -> {
                    previousState.copy(UiNotification.UI_INIT)
                }
            }
        }
    }

    override fun getViewStateIdle(): MyRecentViewState {
        return MyRecentViewState.idle()
    }
}
