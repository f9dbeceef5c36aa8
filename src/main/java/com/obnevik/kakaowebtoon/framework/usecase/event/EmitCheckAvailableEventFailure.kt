/*
 * Reports that the event availability check failed by emitting one UI_DATA_CHECK_AVAILABLE_FAILED
 * state carrying the throwable's message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_DATA_CHECK_AVAILABLE_FAILED
import kotlinx.coroutines.flow.FlowCollector

/**
 * 처리 결과 : 이벤트 검증 실패
 */
internal suspend fun FlowCollector<EventViewState>.emitCheckAvailableEventFailure(e: Throwable) {
    // The error message may be null, and collectors get it exactly as the throwable reported it.
    emit(
        EventViewState(
            uiState = UI_DATA_CHECK_AVAILABLE_FAILED,
            errorInfo = EventViewState.ErrorInfo(errorMessage = e.message)
        )
    )
}
