package com.obnevik.kakaowebtoon.framework.pass

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a bare UI_DATA_LOAD_FAILURE state to the receiving collector, carrying no error details.
 */
private suspend fun FlowCollector<PassViewState>.emitDataLoadFailure(e: Throwable) {
    this.emit(
        PassViewState(uiState = PassViewState.UiState.UI_DATA_LOAD_FAILURE)
    )
}
