/*
 * Builds a cold flow that turns pass results into episode view states by wrapping the caller's
 * collector in an EpisodeDownloadStateCollector bound to this episode, content ID and sort type.
 * Nothing runs until collect is called, and each collection re-collects the source.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeDownloadStateFlow(
    private val source: Flow<PassModel.PassResultData>,
    private val useCase: HomeEpisodeUseCase,
    private val episodeInfo: HomeEpisodeViewData.EpisodeInfo,
    private val contentId: String,
    private val sortType: HomeEpisodeViewModel.SortType
) : Flow<HomeEpisodeViewState> {

    override suspend fun collect(collector: FlowCollector<HomeEpisodeViewState>) {
        // Each upstream pass result yields exactly one downstream state, and the source's
        // completion or exception ends this collection as well.
        source.collect(EpisodeDownloadStateCollector(collector, useCase, episodeInfo, contentId, sortType))
    }
}
