/*
 * Immutable state of the Trevi list screen: a notification tag naming what last changed, plus
 * optional error, changed-item and list data.
 */
package net.daum.android.webtoon.framework.viewmodel.cash.trevi.list

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.cash.trevi.list.TreviListViewData

data class TreviViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val itemChangedInfo: ItemChangedInfo? = null,
    val dataLists: List<TreviListViewData>? = null,

) : MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_TREVI_DATA_CHANGED,
        UI_TREVI_DATA_LOAD_FAILURE,
        UI_TREVI_DATA_LOADING,
        UI_TREVI_TRACK
    }

    /**
     * errorCode defaults to 0; the view model fills in only the message.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)
    data class ItemChangedInfo(val itemChangedPosition: Int = -1)

    companion object {
        /**
         * The initial state is UI_INIT, with every other field null.
         */
        fun idle(): TreviViewState {
            return TreviViewState(
                uiNotification = UiNotification.UI_INIT
            )
        }
    }
}
