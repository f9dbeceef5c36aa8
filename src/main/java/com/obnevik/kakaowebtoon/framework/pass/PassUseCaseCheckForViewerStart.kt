package com.obnevik.kakaowebtoon.framework.pass

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a UI_DATA_CHECKING state, with no other fields set, to the receiving collector.
 */
private suspend fun FlowCollector<PassViewState>.emitCheckForViewerStart() {
    this.emit(
        PassViewState(uiState = PassViewState.UiState.UI_DATA_CHECKING)
    )
}
