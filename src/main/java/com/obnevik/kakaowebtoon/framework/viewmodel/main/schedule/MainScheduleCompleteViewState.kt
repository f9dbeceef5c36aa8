/*
 * Holds what the completed-schedule view model emits: a UiState tag, an optional error, list data
 * and sorting choices, plus a position and contentId. A state built with only uiState has no list,
 * isAdult false, position -1 and contentId 0.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleCompleteViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MainScheduleCompleteViewState (
    val uiState : UiState?,
    val errorInfo : ErrorInfo? = null,
    val data : List<MainScheduleCompleteViewData>? = null,
    val sortingGenre : List<MainScheduleTopViewData.GenreOption>? = null,
    val sortingOption : List<MainScheduleTopViewData.SortingOption>? = null,
    val isAdult : Boolean = false,

    val position: Int = -1,
    val contentId : Long = 0L

):ViewState {
    /**
     * errorCode falls back to 0 when only a message is given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_SORTING_OPTIONS,
        UI_SHOW_SORTING_DIALOG,
        UI_CLEAR_PREV_STATE,
        UI_NEED_LOGIN,
    }
}
