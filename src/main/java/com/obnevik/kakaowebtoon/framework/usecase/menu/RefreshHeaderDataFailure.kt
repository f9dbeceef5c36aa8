/*
 * Turns a failed header data refresh into a single UI_DATA_LOAD_FAILURE state for the collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun refreshHeaderDataFailure(collector: FlowCollector<MenuViewState>, e: Throwable) {
    // The error code and type come from the throwable's errorCode and errorType extensions, and a
    // missing message falls back to the text "error".
    collector.emit(
        MenuViewState(
            uiState = MenuViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = MenuViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorMessage = e.message ?: "error",
                errorType = e.errorType
            )
        )
    )
}
