/*
 * Turns a failed webtoon-info load into a failure view state. When the error type marks the
 * content unavailable, it first removes that content's downloaded episodes and read history from
 * the local database, and only then emits the state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.logging.Logger
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.viewmodel.home.HomeWebtoonViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode
import com.obnevik.kakaowebtoon.util.exception.errorType
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeWebtoonViewState>.handleLoadWebtoonInfoError(contentId: String, e: Throwable) {
    when(e.errorType){
        // Content is gone: drop its downloaded episodes and read history locally
        "NOT_AVAILABLE_CONTENT" -> {
            try {
                // A non-numeric contentId makes toLong throw inside the try, so it is logged like
                // a database error and the failure state is still emitted.
                LocalDBManager.reserveDeleteDownloadedEpisodesByContent(contentId.toLong(), KWRegion.getMainLanguage())
                LocalDBManager.clearContentReadHistory(contentId.toLong(), KWRegion.getMainLanguage())
            } catch (ex: Exception) {
                Logger.recordException(ex)
            }
        }
    }

    // The full stack trace text is passed as the message, not e.message.
    val errorInfo = HomeWebtoonViewState.ErrorInfo(e.errorCode, e.stackTraceToString(), e.errorType)
    emit(HomeWebtoonViewState(HomeWebtoonViewState.UiState.UI_DATA_LOAD_WEBTOON_INFO_FAILURE, errorInfo))
}
