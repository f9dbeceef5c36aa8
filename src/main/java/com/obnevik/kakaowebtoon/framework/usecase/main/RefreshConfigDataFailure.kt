/*
 * Builds a config-load-failure view state from the given throwable and emits it once to the
 * collecting flow.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<MainContentViewState>.refreshConfigDataFailure(e: Throwable) {
    // Falls back to "error" when the throwable has no message.
    emit(MainContentViewState(MainContentViewState.UiState.UI_DATA_LOAD_CONFIG_FAILURE, MainContentViewState.ErrorInfo(e.errorCode, e.message ?: "error")))
}
