/*
 * Immutable state for the schedule top, with a nullable UI phase, optional error details and an
 * optional banner list.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MainScheduleTopViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<MainScheduleTopViewData.BannerViewData>? = null
) : ViewState {
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_NO_DATA,
        UI_CLEAR_PREV_STATE, // previous_state 초기화용.
    }

    /**
     * Only the message is required; errorCode falls back to 0 when none is given.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

}
