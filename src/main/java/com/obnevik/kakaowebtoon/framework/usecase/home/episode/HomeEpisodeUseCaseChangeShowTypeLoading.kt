/*
 * Emits one loading view state with only uiState set, so other fields keep their defaults, the
 * same state as the other loading emitters here.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.homeEpisodeUseCaseChangeShowTypeLoading() {
    emit(
        HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_LOADING
        )
    )
}
