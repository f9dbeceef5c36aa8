/*
 * Holds what the complete-list screen renders: a notification saying which result produced the
 * state, an optional error, and the optional list of view items.
 */
package net.daum.android.webtoon.framework.viewmodel.main.complete

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.main.complete.MainCompleteViewData

data class MainCompleteViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val data: List<MainCompleteViewData>? = null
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
     * The reducer sets only errorMessage, so errorCode stays at its default 0 there.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    companion object {
        fun idle(): MainCompleteViewState = MainCompleteViewState(
                UiNotification.UI_INIT
        )
    }
}
