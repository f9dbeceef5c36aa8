/*
 * Turns intents from the cabinet screen into actions, and folds each action result into an
 * immutable view state. It also keeps the sort order and the edit mode across saved instance
 * state. actionFromIntent reads sortType, or flips it for DataSort, and builds one action per
 * intent. The reducer from viewStateChange copies the previous state and sets a notification and
 * data, error or item info for each result. The reducer also writes editMode, so a later
 * ModeChange action carries the mode that the last mode result set.
 */
package net.daum.android.webtoon.framework.viewmodel.my.cabinet

import android.os.Bundle

import io.reactivex.functions.BiFunction

import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel

class MyCabinetViewModel(actionProcessorHolder: MyCabinetActionProcessorHolder)
    : WebtoonViewModel<MyCabinetIntent, MyCabinetAction, MyCabinetResult, MyCabinetViewState>(actionProcessorHolder) {

    /**
     * Each constant carries the string passed to load actions; DataSort toggles between the two.
     */
    enum class SortType(val typeString: String) {
        SORT_TYPE_UPDATED("updated"),
        SORT_TYPE_REGISTERED("registered")
    }

    /**
     * Set only by the reducer, on ModeNormal, ModeEdit and DataDeleted results, and written to the
     * Bundle on save.
     */
    var editMode: Boolean = false

    /**
     * Bundle keys; onViewStateRestored must read the same keys that onSaveInstanceState writes.
     */
    private val SAVED_STATE_MY_CABINET_SORT_TYPE = "saved.state.my.cabinet.sort.type"
    private val SAVED_STATE_MY_CABINET_EDIT_MODE = "saved.state.my.cabinet.edit.mode"

    /**
     * Starts as updated; DataLoad and DataMoreLoad read it, DataSort flips it, and it survives
     * through the Bundle.
     */
    var sortType = SortType.SORT_TYPE_UPDATED

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(SAVED_STATE_MY_CABINET_SORT_TYPE, sortType)
        outState.putBoolean(SAVED_STATE_MY_CABINET_EDIT_MODE, editMode)
    }

    override fun onViewStateRestored(savedState: Bundle) {
        // The cast throws if the key is absent or holds another type, so restore expects a Bundle
        // written by onSaveInstanceState.
        sortType = savedState.getSerializable(SAVED_STATE_MY_CABINET_SORT_TYPE) as SortType

        val isEditMode = savedState.getBoolean(SAVED_STATE_MY_CABINET_EDIT_MODE)

        // Emitting ModeChange instead of assigning editMode sends the change through the normal
        // action path, so editMode is updated by the reducer when a mode result arrives.
        if (isEditMode) {
            intentsSubject.onNext(MyCabinetIntent.ModeChange)
        }
    }

    /**
     * The when has no else branch, so every new intent type needs its own branch here.
     */
    override fun actionFromIntent(intent: MyCabinetIntent): MyCabinetAction {
        return when (intent) {
            is MyCabinetIntent.DataLoad -> {
                // A paging load also passes the list position counts, together with the current
                // sort string.
                if (intent.isMoreLoad) {
                    MyCabinetAction.DataMoreLoad(
                        sortType.typeString, intent.forceUpdate,
                        intent.totalItemCount, intent.visibleItemCount, intent.firstVisibleItem)
                } else {
                    MyCabinetAction.DataLoad(sortType.typeString, intent.forceUpdate)
                }
            }
            is MyCabinetIntent.DataLoadForSide -> {
                // The side load ignores sortType and always asks for the updated order.
                MyCabinetAction.DataLoadForSide(SortType.SORT_TYPE_UPDATED.typeString, intent.forceUpdate)
            }
            is MyCabinetIntent.ModeChange -> {
                // Carries the current mode, not a target mode; the ModeNormal or ModeEdit result
                // that comes back decides the new one.
                MyCabinetAction.ModeChange(editMode)
            }
            is MyCabinetIntent.DataSort -> {
                // The toggle runs before the action is built, so the action carries the new order.
                // For example, updated becomes registered, and DataSortLoad gets "registered" with
                // true.
                sortType = if (sortType == SortType.SORT_TYPE_UPDATED) SortType.SORT_TYPE_REGISTERED
                else SortType.SORT_TYPE_UPDATED

                MyCabinetAction.DataSortLoad(sortType.typeString, true)
            }
            is MyCabinetIntent.PushOnOff -> {
                MyCabinetAction.PushOnOff(intent.position)
            }
            is MyCabinetIntent.UseTicket -> {
                MyCabinetAction.UseTicket(intent.webtoonId)
            }
            is MyCabinetIntent.DataDelete -> {
                MyCabinetAction.DataDelete
            }
            is MyCabinetIntent.EditModeItemCheck -> {
                MyCabinetAction.EditModeItemCheck(intent.position)
            }
        }
    }

    override fun getViewStateIdle(): MyCabinetViewState {
        return MyCabinetViewState.idle()
    }

    /**
     * Each branch copies the previous state, so fields not named keep their old values. An earlier
     * errorInfo or itemChangedInfo stays until a later result overwrites it.
     */
    override fun viewStateChange(): BiFunction<MyCabinetViewState, MyCabinetResult, MyCabinetViewState> {
        return object : BiFunction<MyCabinetViewState, MyCabinetResult, MyCabinetViewState> {
            override fun apply(previousState: MyCabinetViewState, result: MyCabinetResult): MyCabinetViewState {
                return when (result) {
                    is MyCabinetResult.DataLoading -> {
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_LOADING
                        )
                    }
                    is MyCabinetResult.DataChanged -> {
                        // The list from the result replaces the held list as a whole.
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_CHANGED,
                            data = result.data
                        )
                    }

                    is MyCabinetResult.DataSortChanged -> {
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_SORT_CHANGED,
                            data = result.data
                        )
                    }
                    is MyCabinetResult.DataLoadFailure -> {
                        // On failure only the notification and the error change, so the list shown
                        // before stays in the state; errorCode falls back to 0.
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_LOAD_FAILURE,
                            errorInfo = MyCabinetViewState.ErrorInfo(
                                errorMessage = result.errorMessage)
                        )
                    }
                    is MyCabinetResult.DataMoreLoading -> {
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_MORE_LOADING
                        )
                    }
                    is MyCabinetResult.DataMoreLoad -> {
                        // The list in the result replaces the held list; it is not appended here.
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_ADDED,
                            data = result.data
                        )
                    }
                    is MyCabinetResult.DataMoreLoadFailure -> {
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_MORE_LOAD_FAILURE,
                            errorInfo = MyCabinetViewState.ErrorInfo(
                                errorMessage = result.errorMessage)
                        )
                    }
                    is MyCabinetResult.ModeNormal -> {
                        // Writing the field inside the reducer keeps editMode matched to the mode
                        // being rendered, and the next ModeChange action carries this value.
                        editMode = false

                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_MODE_NORMAL,
                            data = result.data
                        )
                    }
                    is MyCabinetResult.ModeEdit -> {
                        editMode = true

                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_MODE_EDIT,
                            data = result.data
                        )
                    }
                    is MyCabinetResult.PushOnOffChanged -> {
                        // Pairs the new push flag with its position so the view can update one
                        // row; isChecked falls back to false.
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_PUSH_ON_OFF_CHANGED,
                            itemChangedInfo = MyCabinetViewState.ItemChangedInfo(pushOnOff = result.pushOnOff, itemChangedPosition = result.position),
                            data = result.data
                        )
                    }
                    is MyCabinetResult.PushOnOffFailure -> {
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_PUSH_ON_OFF_FAILURE,
                            errorInfo = MyCabinetViewState.ErrorInfo(errorMessage = result.errorMessage)
                        )
                    }
                    is MyCabinetResult.DataDeleted -> {
                        // A successful delete also leaves edit mode.
                        editMode = false

                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_DELETED,
                            data = result.data
                        )
                    }
                    is MyCabinetResult.DataDeleteFailure -> {
                        // This is the only failure that passes an errorCode as well as a message.
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_CABINET_DATA_DELETED_FAILURE,
                            errorInfo = MyCabinetViewState.ErrorInfo(
                                result.errorCode, result.errorMessage)
                        )

                    }
                    is MyCabinetResult.EditModeItemChecked -> {
                        // Pairs the check flag with its position; pushOnOff falls back to false in
                        // this info.
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_EDIT_MODE_ITEM_CHECKED,
                            itemChangedInfo = MyCabinetViewState.ItemChangedInfo(isChecked = result.isChecked, itemChangedPosition = result.position),
                            data = result.data
                        )

                    }
                    is MyCabinetResult.RefreshTicketInfo -> {
                        // Only the notification and the list change; error and item info keep
                        // their previous values.
                        previousState.copy(
                            uiNotification = MyCabinetViewState.UiNotification.UI_TICKET_INFO_CHANGED,
                            data = result.data
                        )

                    }
                }
            }
        }
    }
}
