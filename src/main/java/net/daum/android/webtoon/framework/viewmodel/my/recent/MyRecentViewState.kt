/*
 * Immutable view state for the recent-items screen: a notification tag saying what just happened,
 * plus optional error details and the list of items to show. A fresh state comes from idle(),
 * which carries only UI_INIT with no error and no data.
 */
package net.daum.android.webtoon.framework.viewmodel.my.recent

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.my.recent.MyRecentViewData

data class MyRecentViewState(val uiNotification: UiNotification?, val errorInfo: ErrorInfo? = null, val data: List<MyRecentViewData>? = null) : MviViewState  {

    companion object {
        fun idle() : MyRecentViewState =  MyRecentViewState(UiNotification.UI_INIT)
    }

    /**
     * errorCode falls back to 0 when only a message is given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    enum class UiNotification {
        UI_INIT,
        UI_MODE_NORMAL,
        UI_MODE_EDIT,
        UI_RECENT_DATA_CHANGED,
        UI_RECENT_DATA_ADDED,
        UI_RECENT_DATA_DELETED,
        UI_RECENT_DATA_LOAD_FAILURE,
        UI_RECENT_DATA_MORE_LOAD_FAILURE,
        UI_RECENT_DATA_DELETED_FAILURE,
        UI_RECENT_DATA_LOADING,
        UI_RECENT_DATA_MORE_LOADING,
        UI_EDIT_MODE_ITEM_CHECKED,
    }
}
