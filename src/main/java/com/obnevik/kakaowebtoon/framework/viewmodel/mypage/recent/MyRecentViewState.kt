/*
 * Holds one immutable snapshot of the recent-items screen as a ViewState, where uiState names the
 * kind of update and the other fields carry its payload. Every nullable field defaults to null,
 * while the button layer and loading view default to true, so a state built from uiState alone has
 * both set to true.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.recent

import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.recent.MyRecentViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MyRecentViewState (
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val data: List<MyRecentViewData>? = null,
    val isVisibleButtonLayer: Boolean = true,
    val showCompanyInfoType: TypeShowCompanyInfo? = null,
    val currentSortType: MyPageSortType? = null,
    val showLoadingView: Boolean = true
) : ViewState {

    /**
     * With no arguments, errorCode is 0 and both strings are null.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String? = null
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_BUTTON_LAYER,
        UI_DATA_SHOW_COMPANY_INFO,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_CLEAR_LOADING,
        UI_DATA_CHANGED_SORT_UPDATE
    }
}
