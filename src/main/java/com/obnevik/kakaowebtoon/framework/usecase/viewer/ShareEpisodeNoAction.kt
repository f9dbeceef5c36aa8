/*
 * Emits one UI_NO_ACTION viewer state to the receiving collector; it emits nothing else and
 * returns after that emit completes.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ViewerManagerViewState>.emitShareEpisodeNoAction() {
    emit(
        ViewerManagerViewState(
            ViewerManagerViewState.UiState.UI_NO_ACTION
        )
    )
}
