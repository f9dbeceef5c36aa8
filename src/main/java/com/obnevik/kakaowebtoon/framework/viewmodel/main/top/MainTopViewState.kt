/*
 * Holds the main top screen's immutable state: a loading phase, optional error details, and an
 * optional MainTopViewData list with its item count.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.top

import com.obnevik.kakaowebtoon.framework.constants.ErrorType
import com.obnevik.kakaowebtoon.framework.repository.main.top.MainTopViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MainTopViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val data: List<MainTopViewData>? = null,
    val itemCount: Int = 0
) : ViewState {

    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: ErrorType,
        val errorMessage: String
    )

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
    }
}
