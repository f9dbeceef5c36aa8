/*
 * Reports a failed config load as one view state that carries the error's code and message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.main

import com.obnevik.kakaowebtoon.framework.viewmodel.main.MainContentViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<MainContentViewState>.emitLoadConfigDataFailure(e: Throwable) {
    // A null message is replaced by "error".
    emit(
        MainContentViewState(
            MainContentViewState.UiState.UI_DATA_LOAD_CONFIG_FAILURE,
            MainContentViewState.ErrorInfo(e.errorCode, e.message ?: "error")
        )
    )
}
