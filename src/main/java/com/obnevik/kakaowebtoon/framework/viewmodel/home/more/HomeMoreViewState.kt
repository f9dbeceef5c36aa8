/*
 * Immutable state emitted by the home-more view model; scanData merges successive instances,
 * keeping the old data when the new one has none.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.more

import com.obnevik.kakaowebtoon.framework.repository.home.more.HomeMoreViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class HomeMoreViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: HomeMoreViewData? = null,
    val timeStamp: Long = 0,
) : ViewState {

    /**
     * errorCode defaults to 0, but errorType and errorMessage have no defaults and must be passed,
     * even as null.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String?,
        val errorMessage: String?
    )

    enum class UiState {
        UI_DATA_CHANGED,
        UI_DATA_LOADING,
        UI_READ_HISTORY_DELETED,
        UI_READ_HISTORY_DELETE_FAILURE,

        UI_HAD_A_READ_HISTORY,
        UI_EMPTY_READ_HISTORY,

        UI_DATA_LOAD_FAILURE,
        UI_NEED_LOGIN,
        UI_ALREADY_LOGIN,
    }
}
