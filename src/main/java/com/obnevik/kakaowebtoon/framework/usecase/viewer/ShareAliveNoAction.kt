/*
 * Sends a single UI_NO_ACTION viewer state, built with no other arguments, to the receiving
 * collector, suspending until it is accepted.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ViewerManagerViewState>.emitShareAliveNoAction() {
    emit(
        ViewerManagerViewState(
            ViewerManagerViewState.UiState.UI_NO_ACTION
        )
    )
}
