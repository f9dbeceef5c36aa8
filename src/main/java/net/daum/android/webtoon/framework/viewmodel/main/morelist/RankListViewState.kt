/*
 * Holds the state of a rank list view: a stage from UiNotification, optional error details and an
 * optional list of RankListViewData, so each update replaces the whole state.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.main.morelist.RankListViewData

data class RankListViewState(val uiNotification: UiNotification?,
                                    val errorInfo: ErrorInfo? = null,
                                    val data: List<RankListViewData>? = null) : MviViewState {
    companion object {
        /**
         * The start state sets only UI_INIT and leaves errorInfo and data null, so readers must
         * handle a null list before any load.
         */
        fun idle() = RankListViewState(UiNotification.UI_INIT)
    }

    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE
    }

    data class ErrorInfo(val errorCode: Int = 0, val errorMessage:String)
}
