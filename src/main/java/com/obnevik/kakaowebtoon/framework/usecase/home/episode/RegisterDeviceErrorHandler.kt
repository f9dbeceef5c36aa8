/*
 * Turns a failure during device registration into one HomeEpisodeViewState with uiState
 * UI_REGISTER_FAIL and an ErrorInfo built from the throwable's errorCode and message.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.FlowCollector

internal class RegisterDeviceErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<HomeEpisodeViewState>, e: Throwable) {
        // A null message becomes "error", so ErrorInfo never gets null text here.
        collector.emit(
            HomeEpisodeViewState(
                uiState = HomeEpisodeViewState.UiState.UI_REGISTER_FAIL,
                errorInfo = HomeEpisodeViewState.ErrorInfo(e.errorCode, e.message?:"error")
            )
        )
    }
}
