package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_CLEAR_PREV_STATE
import kotlinx.coroutines.flow.FlowCollector

/**
 * 처리 결과 : clear prev state
 *
 * Carries no data; only the UI_CLEAR_PREV_STATE signal is sent.
 */
internal suspend fun FlowCollector<EventViewState>.emitClearPrevState() {
    // clear prev state
    emit(EventViewState(UI_CLEAR_PREV_STATE))
}
