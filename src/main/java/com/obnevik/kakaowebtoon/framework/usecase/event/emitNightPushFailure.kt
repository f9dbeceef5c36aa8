/*
 * Reports a failed night-push status change by emitting a failure state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitNightPushFailure(throwable: Throwable) {
    emit(
        EventViewState(
            uiState = EventViewState.UiState.UI_DATA_CHANGED_NIGHT_PUSH_STATUS_FAILURE,
            errorInfo = EventViewState.ErrorInfo(
                errorMessage = throwable.message
            )
        )
    )
}
