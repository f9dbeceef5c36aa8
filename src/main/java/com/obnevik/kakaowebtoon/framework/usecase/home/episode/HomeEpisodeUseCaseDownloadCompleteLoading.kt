/*
 * Emits one loading view state with only uiState set; it matches the other loading emitters in
 * this package field for field.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.homeEpisodeUseCaseDownloadCompleteLoading() {
    emit(
        HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_LOADING
        )
    )
}
