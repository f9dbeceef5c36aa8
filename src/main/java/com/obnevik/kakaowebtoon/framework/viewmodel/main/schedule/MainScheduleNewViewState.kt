/*
 * Describes what the schedule screen renders: a UiState tag for what changed, optional error
 * details, the item list, sorting choices and the fields of a single like toggle. The list and
 * sorting fields are nullable. When the view model's scanData merges states, a null there means
 * keep the previous value.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.schedule

import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleNewViewData
import com.obnevik.kakaowebtoon.framework.repository.main.schedule.MainScheduleTopViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * position -1 and contentId 0 are the defaults for states not tied to one item. scanData never
 * copies itemCount from a new state, so a value set on a later state is dropped when merged.
 */
data class MainScheduleNewViewState(val uiState: UiState?,
                                    val errorInfo: ErrorInfo? = null,

                                    val data: List<MainScheduleNewViewData>? = null,
                                    val sortingOption: List<MainScheduleTopViewData.SortingOption>? = null,
                                    val sortingTitle: String? = null,
                                    val isAdult: Boolean = false,

                                    val position: Int = -1,
                                    val contentId: Long = 0,
                                    val itemCount: Int = 0,
                                    val isLikeSelected: Boolean = false ) : ViewState {

    enum class UiState {
        UI_DATA_LOADING,                // 최초
        UI_DATA_CHANGED,                // 데이터 셋팅 완료
        UI_DATA_LOAD_FAILURE,           // 호출 실패

        UI_DATA_SORTING_OPTIONS,        // 정렬 옵션
        UI_SHOW_SORTING_DIALOG,         // 정렬 다이얼로그 표시

        UI_CLEAR_PREV_STATE,
        UI_NEED_LOGIN,
        UI_DATA_CHANGED_LIKE_STATUS,    // 좋아요 변경
        UI_DATA_CHANGED_LIKE_FAILURE,   // 좋아요 실패
        UI_DATA_FAILURE_NO_ADULT,              // 성인 컨텐츠 불가
        UI_DATA_FAILURE_NEED_VERIFY_ADULT,     // 성인 컨텐츠 성인인증 처리 필요
        UI_DATA_FAILURE_NEED_LOGIN,            // 성인 컨텐츠 로그인 처리 필요
    }

    /**
     * errorCode defaults to 0 but errorMessage has no default, so every ErrorInfo must be given a
     * message.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
