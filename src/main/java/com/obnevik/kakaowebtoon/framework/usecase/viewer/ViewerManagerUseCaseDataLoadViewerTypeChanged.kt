/*
 * After a viewer type change, emits one UI_NO_ACTION state into the receiving collector, with only
 * uiState given; nothing is reloaded.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector

/**
 * 뷰어 타입 변경 이후 UI_NO_ACTION 상태를 전달하는 함수
 * */
internal suspend fun FlowCollector<ViewerManagerViewState>.dataLoadViewerTypeChanged() {
    emit(
        ViewerManagerViewState(
            uiState = ViewerManagerViewState.UiState.UI_NO_ACTION
        )
    )
}
