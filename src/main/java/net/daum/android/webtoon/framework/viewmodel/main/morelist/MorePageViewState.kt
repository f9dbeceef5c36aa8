/*
 * Holds the more-list screen state: a notification for the latest change, optional error details,
 * and the loaded list.
 */
package net.daum.android.webtoon.framework.viewmodel.main.morelist

import net.daum.android.webtoon.framework.mvibase.MviViewState

data class MorePageViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val data: List<Any>? = null
) : MviViewState {
    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE
    }

    /**
     * The reducer sets only the message, so errorCode is always 0 here.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

    companion object {
        fun idle() = MorePageViewState(UiNotification.UI_INIT)
    }
}
