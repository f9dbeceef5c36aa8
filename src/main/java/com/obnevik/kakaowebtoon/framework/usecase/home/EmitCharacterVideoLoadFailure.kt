/*
 * Turns a Throwable into a UI_DATA_LOAD_FAILURE state and emits it once to the receiving
 * collector.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitCharacterVideoLoadFailure(e: Throwable) {
    emit(
        HomeWebtoonViewState(
            uiState = HomeWebtoonViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = HomeWebtoonViewState.ErrorInfo(
                e.errorCode,
                e.message,
                e.errorType
            )
        )
    )
}
