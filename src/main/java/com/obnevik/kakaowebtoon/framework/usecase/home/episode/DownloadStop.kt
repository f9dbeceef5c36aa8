/*
 * Marks one episode's download as stopped in the repository, then emits a view state with the
 * stop-download UI state and a rebuilt episode list.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun HomeEpisodeUseCase.downloadStop(
    collector: FlowCollector<HomeEpisodeViewState>,
    repoKey: String,
    contentId: String,
    data: HomeEpisodeViewData.EpisodeInfo,
    sortType: HomeEpisodeViewModel.SortType
) {
    // The status returned here is passed to getEpisodeListForDownload, so the repository update
    // must finish before the list is rebuilt.
    val episodeDownloadStatus = repo.updateDownloadState(repoKey, contentId, data.dataSourceKey, EpisodeDownloadStatus.DOWNLOAD_STOP)

    // Only uiState and episodeList are set; every other field keeps its constructor default.
    collector.emit(
        HomeEpisodeViewState(
            uiState = HomeEpisodeViewState.UiState.UI_DATA_CHANGED_EPISODE_STOP_DOWNLOAD,
            episodeList = getEpisodeListForDownload(repoKey, contentId, sortType, episodeDownloadStatus)
        )
    )
}
