/*
 * Holds what the gidamoo screen renders: a notification naming the latest change, optional error
 * details and the current item list. All fields are immutable, so the reducer derives each new
 * state with copy.
 */
package net.daum.android.webtoon.framework.viewmodel.main.gidamoo

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.main.gidamoo.MainGidamooViewData

data class MainGidamooViewState(val uiNotification: UiNotification?,
                                val errorInfo: ErrorInfo? = null,
                                val data: List<MainGidamooViewData>? = null) : MviViewState {
    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_MORE_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_ADDED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_MORE_LOAD_FAILURE
    }

    data class ErrorInfo(val errorCode: Int = 0,
                         val errorMessage: String)

    companion object {
        /**
         * Starting state: UI_INIT with no error and null data, the same as a UiInit result applied
         * to a clean state.
         */
        fun idle(): MainGidamooViewState {
            return MainGidamooViewState(
                uiNotification = UiNotification.UI_INIT
            )
        }
    }
}
