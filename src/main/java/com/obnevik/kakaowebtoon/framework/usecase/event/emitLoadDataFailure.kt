/*
 * Converts a thrown error into a failure state that collectors receive through the flow.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitLoadDataFailure(e: Throwable) {
    emit(
        EventViewState(
            uiState = EventViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = EventViewState.ErrorInfo(
                errorCode = e.errorCode,
                errorType = e.errorType,
                errorMessage = e.message ?: "error"
            )
        )
    )
}
