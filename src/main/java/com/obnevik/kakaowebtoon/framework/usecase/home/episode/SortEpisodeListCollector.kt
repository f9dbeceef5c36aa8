/*
 * Wraps a collector so that every view state passed through it has its uiState replaced by one of
 * two sort-list states before it is forwarded.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

import kotlinx.coroutines.flow.FlowCollector

class SortEpisodeListCollector(
    private val collector: FlowCollector<HomeEpisodeViewState>,
    private val isClickSortButton: Boolean
) : FlowCollector<HomeEpisodeViewState> {
    /**
     * The flag is fixed at construction: true gives the click-sort state and false the
     * no-animation state, and copy keeps every other field unchanged.
     */
    override suspend fun emit(value: HomeEpisodeViewState) {
        collector.emit(
            value.copy(
                uiState = if (isClickSortButton) HomeEpisodeViewState.UiState.UI_DATA_UPDATED_EPISODE_LIST_CLICK_SORT
                else HomeEpisodeViewState.UiState.UI_DATA_UPDATED_EPISODE_LIST_NO_ANIMATION
            )
        )
    }
}
