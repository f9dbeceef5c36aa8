/*
 * Holds the home pre-check screen state: a UiState phase plus optional error details and the
 * clicked Item with its content id.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.home

import com.jalvania.model.Item
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

data class HomePreCheckViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val clickData: Item? = null,
    val clickContentId: Long = 0L
): ViewState{

    data class ErrorInfo(
        val errorCode: Int =0,
        val errorType: String? = null,
        val errorMessage: String
    )

    enum class UiState{
        /**
         * Besides this checking value, one value starts home and five name failure reasons.
         */
        UI_DATA_CHECKING,
        UI_DATA_HOME_START,
        UI_DATA_FAILURE_OTHER_LANGUAGE,
        UI_DATA_FAILURE_HOME_PRECHECK,
        UI_DATA_FAILURE_NO_ADULT,
        UI_DATA_FAILURE_NEED_VERIFY_ADULT,
        UI_DATA_FAILURE_NEED_LOGIN
    }
}
