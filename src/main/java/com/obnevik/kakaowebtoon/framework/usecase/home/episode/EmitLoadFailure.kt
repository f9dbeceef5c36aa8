/*
 * Emits a load-failure view state whose error info carries the throwable's error code and message;
 * the message can be null, since Throwable.message is nullable.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import com.obnevik.kakaowebtoon.util.exception.errorCode

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.emitLoadFailure(e: Throwable) = emit(
    HomeEpisodeViewState(
        uiState = HomeEpisodeViewState.UiState.UI_DATA_LOAD_FAILURE,
        errorInfo = HomeEpisodeViewState.ErrorInfo(errorCode = e.errorCode, errorMessage = e.message)
    )
)
