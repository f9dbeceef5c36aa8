/*
 * Immutable snapshot of the main header screen: a notification naming the current UI phase, plus
 * optional error details and header data.
 */
package net.daum.android.webtoon.framework.viewmodel.main.header

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.main.header.MainHeaderViewData

data class MainHeaderViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val data: List<MainHeaderViewData>? = null
) : MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
    }

    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String
    )

    companion object {
        /**
         * Starting state: only UI_INIT is set, so error and data stay null.
         */
        fun idle() = MainHeaderViewState(UiNotification.UI_INIT)

    }
}
