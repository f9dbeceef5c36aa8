/*
 * Immutable state for the my-info screen: a nullable UiState tag with an optional error and
 * MyInfoViewData, both null by default. MyInfoViewModel.scanData merges successive states with
 * copy.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.myinfo

import com.obnevik.kakaowebtoon.framework.repository.menu.myinfo.MyInfoViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MyInfoViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: MyInfoViewData? = null
) : ViewState {

    /**
     * errorCode defaults to 0, and errorMessage must be given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_NEED_LOGIN
    }
}
