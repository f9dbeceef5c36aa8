/*
 * Emits one view state carrying only UI_CLEAR_PREV_STATE, leaving every other constructor argument
 * at its default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitPushOnClear() {
    emit(
        EventViewState(EventViewState.UiState.UI_CLEAR_PREV_STATE)
    )
}
