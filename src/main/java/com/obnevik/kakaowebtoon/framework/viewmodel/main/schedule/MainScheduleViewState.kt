/*
 * Describes one snapshot of the schedule screen as an immutable ViewState value: a required,
 * nullable UiState tag plus optional error, list data, sorting options and title, an adult flag, a
 * position and a content id.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MainScheduleViewState(val uiState: UiState?, val errorInfo: ErrorInfo? = null,
                                 val data: List<MainScheduleViewData>? = null,
                                 val sortingOption: List<MainScheduleTopViewData.SortingOption>? = null,
                                 val sortingTitle: String? = null,
                                 val isAdult: Boolean = false,
                                 val position: Int = -1,
                                 val contentId: Long = 0L) :
    ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_SORTING_OPTIONS,
        UI_SHOW_SORTING_DIALOG,
        UI_DATA_LOAD_FAILURE,
        UI_CLEAR_PREV_STATE,
        UI_NEED_LOGIN,
    }

    /**
     * Only errorMessage must be supplied; errorCode falls back to 0.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)

}
