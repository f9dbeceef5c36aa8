/*
 * Emits one EventViewState holding only the UI_DATA_LOADING state, with its other fields left at
 * their defaults.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitContentReservationLoading() {
    emit(
        EventViewState(
            uiState = EventViewState.UiState.UI_DATA_LOADING
        )
    )
}
