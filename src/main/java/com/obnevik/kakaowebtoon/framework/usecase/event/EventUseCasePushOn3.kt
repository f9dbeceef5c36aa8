/*
 * Reports a failed push-setting change by emitting one push-status failure view state whose error
 * info holds the throwable's message, which may be null.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitPushOnFailure(it: Throwable) {
    emit(
        EventViewState(
            EventViewState.UiState.UI_DATA_CHANGED_PUSH_STATUS_FAILURE,
            EventViewState.ErrorInfo(errorMessage = it.message)
        )
    )
}
