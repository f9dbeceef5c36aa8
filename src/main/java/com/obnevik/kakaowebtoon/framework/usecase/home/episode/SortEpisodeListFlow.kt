/*
 * Wraps an upstream flow so that collecting it collects the upstream through
 * SortEpisodeListCollector, which rewrites the uiState of each emitted state.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortEpisodeListFlow(private val upstream: Flow<HomeEpisodeViewState>, private val isClickSortButton: Boolean) : Flow<HomeEpisodeViewState> {
    override suspend fun collect(collector: FlowCollector<HomeEpisodeViewState>) = upstream.collect(SortEpisodeListCollector(collector, isClickSortButton))
}
