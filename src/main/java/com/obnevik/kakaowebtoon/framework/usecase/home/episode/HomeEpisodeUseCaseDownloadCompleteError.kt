/*
 * Emits one load-failure view state carrying only the throwable's message; no error code is set,
 * so that field keeps its default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.homeEpisodeUseCaseDownloadCompleteError(
    e: Throwable
) {
    emit(
        HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_LOAD_FAILURE,
            errorInfo = HomeEpisodeViewState.ErrorInfo(
                errorMessage = e.message
            )
        )
    )
}
