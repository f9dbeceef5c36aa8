/*
 * Holds the series screen state: a notification telling the view what changed, optional error
 * details and the list rows to show.
 */
package net.daum.android.webtoon.framework.viewmodel.main.series

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.main.series.MainSeriesViewData

/**
 * @description Main Series 화면 ViewState
 */
data class MainSeriesViewState(
        val uiNotification: UiNotification?,
        val errorInfo: ErrorInfo? = null,
        val data: List<MainSeriesViewData>? = null
) : MviViewState {

    enum class UiNotification {
        UI_INIT,
        UI_DATA_LOADING,
        UI_DATA_MORE_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_ADDED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_MORE_LOAD_FAILURE,
    }

    /**
     * errorCode falls back to 0 when only a message is given.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

    companion object {
        fun idle() = MainSeriesViewState(uiNotification = UiNotification.UI_INIT)
    }
}
