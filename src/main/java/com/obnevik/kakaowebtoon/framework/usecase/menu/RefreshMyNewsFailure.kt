/*
 * Turns a failed My News refresh into a single UI_DATA_LOAD_FAILURE state for the collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun refreshMyNewsFailure(collector: FlowCollector<MenuViewState>, e: Throwable) {
    // The code and type are taken from the errorCode and errorType extensions on the throwable,
    // and a null message is shown as "error".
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
