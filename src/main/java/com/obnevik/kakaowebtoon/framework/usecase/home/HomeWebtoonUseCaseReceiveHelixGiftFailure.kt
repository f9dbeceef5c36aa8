/*
 * Emits a helix-gift failure state carrying the throwable's error code, type and message. Unlike
 * the webtoon-info failure, the message here is e.message, which may be null, rather than the
 * stack trace.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.emitReceiveHelixGiftFailure(e: Throwable) {
    emit(
        HomeWebtoonViewState(
            HomeWebtoonViewState.UiState.UI_DATA_HELIX_GIFT_RECEIVED_FAILURE,
            HomeWebtoonViewState.ErrorInfo(errorCode = e.errorCode, errorMessage = e.message, errorType = e.errorType)
        )
    )
}
