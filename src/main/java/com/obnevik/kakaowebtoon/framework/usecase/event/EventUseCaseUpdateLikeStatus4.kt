/*
 * Emits one UI_DATA_LOADING view state with default fields, identical to what emitQuizLoading
 * sends.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitUpdateLikeStatusLoading() {
    emit(
        EventViewState(EventViewState.UiState.UI_DATA_LOADING)
    )
}
