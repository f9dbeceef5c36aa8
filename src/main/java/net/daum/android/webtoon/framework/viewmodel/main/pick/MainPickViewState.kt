/*
 * Immutable pick-screen state built by MainPickViewModel's reducer: uiNotification names the
 * transition that produced it, data holds the rows, and errorInfo holds the latest failure.
 */
package net.daum.android.webtoon.framework.viewmodel.main.pick

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.main.pick.MainPickViewData

data class MainPickViewState(val uiNotification: UiNotification?,
                             val errorInfo: ErrorInfo? = null,
                             val data: List<MainPickViewData>? = null
) : MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_MORE_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_ADDED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_MORE_LOAD_FAILURE
    }

    /**
     * The reducer only fills errorMessage, so errorCode stays at its default of 0.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

    companion object {
        /**
         * Starting state with UI_INIT and with both errorInfo and data null.
         */
        fun idle(): MainPickViewState = MainPickViewState(UiNotification.UI_INIT)
    }

}
