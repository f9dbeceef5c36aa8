/*
 * Emits a like-change failure view state built from the exception's error code, message and type.
 * Unlike the info refresh failure, it uses exception.message, which may be null, and leaves local
 * data untouched.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.updateLikeStatusCatch(exception: Throwable) {
    emit(
        HomeWebtoonViewState(
            uiState = HomeWebtoonViewState.UiState.UI_DATA_CHANGED_LIKE_FAILURE,
            errorInfo = HomeWebtoonViewState.ErrorInfo(
                errorCode = exception.errorCode,
                errorMessage = exception.message,
                errorType = exception.errorType
            )
        )
    )
}
