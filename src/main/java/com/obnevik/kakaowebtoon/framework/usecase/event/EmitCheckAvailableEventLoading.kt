/*
 * Marks the event availability check as started with one UI_DATA_LOADING state and no other data,
 * like the other start emitters.
 */
package com.obnevik.kakaowebtoon.framework.usecase.event

import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState
import com.obnevik.kakaowebtoon.framework.viewmodel.event.EventViewState.UiState.UI_DATA_LOADING
import kotlinx.coroutines.flow.FlowCollector

/**
 * 처리 결과 : 이벤트 검증 시작
 */
internal suspend fun FlowCollector<EventViewState>.emitCheckAvailableEventLoading() {
    emit(EventViewState(UI_DATA_LOADING))
}
