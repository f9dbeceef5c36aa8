/*
 * Emits one HomeEpisodeViewState to the given collector whose only argument is uiState
 * UI_DATA_LOADING, leaving every other field at its default.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

import kotlinx.coroutines.flow.FlowCollector

internal class StartDownloadFirstLoadingHandler {
    suspend operator fun invoke(collector: FlowCollector<HomeEpisodeViewState>) {
        collector.emit(
            HomeEpisodeViewState(
                uiState = HomeEpisodeViewState.UiState.UI_DATA_LOADING,
            )
        )
    }
}
