/*
 * Emits one UI_NO_ACTION state into the receiving collector, with only uiState given, and loads no
 * data.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector

/**
 * UI_NO_ACTION 상태를 전달하는 함수
 * */
internal suspend fun FlowCollector<ViewerManagerViewState>.dataLoadAlive() {
    emit(
        ViewerManagerViewState(
            uiState = ViewerManagerViewState.UiState.UI_NO_ACTION
        )
    )
}
