/*
 * Emits a lone UI_DATA_LOADING state, the same one emitContentReservationLoading sends, so
 * collectors cannot tell the two apart.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<EventViewState>.emitLoadDataLoading() {
    emit(
        EventViewState(
            uiState = EventViewState.UiState.UI_DATA_LOADING
        )
    )
}
