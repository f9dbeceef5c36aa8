package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Carries no data; only the UI_CLEAR_PREV_STATE signal is sent.
 */
internal suspend fun FlowCollector<EventViewState>.emitClearPrevState() {
    emit(
        EventViewState(
            _uiState = EventViewState.UiState.UI_CLEAR_PREV_STATE
        )
    )
}
