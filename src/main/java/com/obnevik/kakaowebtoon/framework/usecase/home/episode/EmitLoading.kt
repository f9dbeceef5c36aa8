/*
 * Emits a view state that sets only the loading UI state and leaves the other fields at their
 * defaults.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeEpisodeViewState>.emitLoading() = emit(
    HomeEpisodeViewState(uiState = HomeEpisodeViewState.UiState.UI_DATA_LOADING)
)
