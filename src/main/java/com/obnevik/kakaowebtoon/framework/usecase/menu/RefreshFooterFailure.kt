/*
 * Turns a failed footer refresh into a single UI_DATA_LOAD_FAILURE state for the collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.menu

import com.obnevik.kakaowebtoon.framework.viewmodel.menu.MenuViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun refreshFooterFailure(collector: FlowCollector<MenuViewState>, e: Throwable) {
    // Unlike the notification failure, code and type come from the errorCode and errorType
    // extensions on the throwable, and a null message becomes "error".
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
