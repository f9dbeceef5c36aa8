/*
 * Emits one view state in the data-checking UI state, leaving every other field at its default.
 */
package com.obnevik.kakaowebtoon.framework.pass

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<PassViewState>.emitDataChecking(){
    emit(PassViewState(PassViewState.UiState.UI_DATA_CHECKING))
}
