/*
 * An immutable snapshot of the home info screen: a UI state, an optional error, an optional item
 * list and display fields. Position defaults to 0, the background colour to black and the content
 * id to 0.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home.info

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.repository.home.info.HomeInfoViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class HomeInfoViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val data: List<HomeInfoViewData>? = null,
    val position: Int = 0,
    val isAdult: Boolean = false,
    val backgroundColor: Int = Color.BLACK,
    val contentId: Long = 0L,
    val backgroundImageUrl: String? = null
) : ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_SYNOPSIS_CLICK,
        UI_NEED_LOGIN,
    }

    /**
     * errorCode defaults to 0, but errorMessage has no default and must always be supplied.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
