/*
 * Emits one UI_DATA_LOAD_MAIN_STRUCTURE_FAILURE view state with the throwable's error code and
 * message, falling back to "error" like the config failure.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MainContentViewState>.emitLoadMainStructureDataFailure(e: Throwable) {
    emit(MainContentViewState(
        MainContentViewState.UiState.UI_DATA_LOAD_MAIN_STRUCTURE_FAILURE,
        MainContentViewState.ErrorInfo(e.errorCode, e.message ?: "error")))
}
