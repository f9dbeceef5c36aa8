/*
 * Emits one UI_DATA_LOADING view state with default fields, the same state
 * emitUpdateLikeStatusLoading sends.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitQuizLoading() {
    emit(
        EventViewState(EventViewState.UiState.UI_DATA_LOADING)
    )
}
