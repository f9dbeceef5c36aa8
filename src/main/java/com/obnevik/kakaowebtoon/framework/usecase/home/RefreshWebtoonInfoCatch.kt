/*
 * Turns a failed webtoon-info refresh into a failure view state sent to the collector. When the
 * error type is NOT_AVAILABLE_CONTENT, local cleanup runs first for the content id in the main
 * language. Any Exception from that cleanup is logged, not rethrown, so the failure state is still
 * emitted.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.refreshWebtoonInfoCatch(contentId: String, exception: Throwable) {
    // Content is no longer available: drop its local downloads and read history
    if (exception.errorType == "NOT_AVAILABLE_CONTENT") {
        // contentId.toLong() runs inside the try, so a non-numeric id throws
        // NumberFormatException, which is logged and skips both cleanup calls.
        try {
            LocalDBManager.reserveDeleteDownloadedEpisodesByContent(contentId.toLong(), KWRegion.getMainLanguage())
            LocalDBManager.clearContentReadHistory(contentId.toLong(), KWRegion.getMainLanguage())
        } catch (e: Exception) {
            Logger.recordException(e)
        }
    }
    // The error message carries the full stack trace, not just exception.message.
    emit(
        HomeWebtoonViewState(
            uiState = HomeWebtoonViewState.UiState.UI_DATA_LOAD_WEBTOON_INFO_FAILURE,
            errorInfo = HomeWebtoonViewState.ErrorInfo(
                errorCode = exception.errorCode,
                errorMessage = exception.stackTraceToString(),
                errorType = exception.errorType
            )
        )
    )
}
