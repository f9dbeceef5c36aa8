/*
 * Holds the home screen state: an optional UiState, content id, advertisement and error details.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class HomeViewState(
    val uiState: UiState?,
    val contentId: String? = null,
    val advertisement: HomeWebtoonViewData.Advertisement? = null,
    val errorInfo: ErrorInfo? = null
): ViewState{

    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null,
        val errorMessage: String?
    )

    /**
     * Covers general loading, a login requirement and the ad lifecycle from loading to loaded or
     * failed; uiState may also be null.
     */
    enum class UiState{
        UI_DATA_LOADING,
        UI_NEED_LOGIN,
        UI_DATA_AD_LOADING,
        UI_AD_LOADED,
        UI_AD_LOAD_FAILURE
    }
}
