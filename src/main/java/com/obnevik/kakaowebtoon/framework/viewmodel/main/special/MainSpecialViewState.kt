/*
 * Holds the special screen's state: a nullable UiState tag, an optional error, the list of special
 * items and the ticker data, with everything but the tag defaulting to null.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main.special

import com.obnevik.kakaowebtoon.framework.repository.main.recommend.MainTickerViewData
import com.obnevik.kakaowebtoon.framework.repository.main.special.MainSpecialViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class MainSpecialViewState(val uiState: UiState?,
                                val errorInfo: ErrorInfo? = null,
                                val data: List<MainSpecialViewData>? = null,
                                val ticker: MainTickerViewData? = null) : ViewState {
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_TICKER_DATA_LOADED,
        UI_TICKER_DATA_FAILURE,
        UI_CLEAR_PREV_STATE
    }

    /**
     * Only errorMessage is required; errorCode defaults to 0.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorMessage: String)
}
