/*
 * Emits one load-failure view state carrying the thrown error's message as its error info.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.homeEpisodeUseCaseAliveShowError(
    e: Throwable
) {
    // Throwable.message is nullable, so errorMessage may be null.
    emit(
        HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = HomeEpisodeViewState.ErrorInfo(
                errorMessage = e.message
            )
        )
    )
}
