/*
 * Immutable screen state that pairs a notification stage with optional error details and optional
 * loaded data; idle() supplies the starting value.
 */
package net.daum.android.webtoon.framework.viewmodel.my.info

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.my.info.MyInfoViewData

data class MyInfoViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val viewData: MyInfoViewData? = null
) : MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_LOADED,
        UI_NEED_LOGIN
    }

    /**
     * errorCode falls back to 0 when omitted, but errorMessage has no default and must be given.
     */
    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String
    )

    companion object {
        /**
         * Returns a new instance on each call, with UI_INIT set and both error and data left null.
         */
        fun idle(): MyInfoViewState {
            return MyInfoViewState(UiNotification.UI_INIT, null, null)
        }
    }
}
