/*
 * Records the data for an alive download and then signals its start. It turns the content id into
 * a home repo key, force-loads that content's home info and keeps the first WebtoonInfo entry.
 * That entry is saved together with the downloader's episode fields. UI_ALIVE_DOWNLOAD_START is
 * emitted only after the save, so a failed lookup emits nothing.
 */
package com.obnevik.kakaowebtoon.framework.usecase.viewer

import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.viewer.manager.ViewerManagerViewState
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import kotlinx.coroutines.flow.FlowCollector

/**
 * 다운로드할 웹툰과 에피소드 정보를 저장하고
 * UI_ALIVE_DOWNLOAD_START 상태의 {@link ViewerManagerViewState} 을 전달하는 함수
 * */
internal suspend fun ViewerManagerUseCase.aliveDownloadStart(
    collectorStates: FlowCollector<ViewerManagerViewState>,
    downloaderInfo: EpisodeDownloader.DownloaderInfo
) {
    val homeWebtoonRepoKey = homeWebtoonRepo.getRepoKey(key = downloaderInfo.contentId.toString())
    // forceLoad is true, so the info is loaded again rather than reused; with no WebtoonInfo entry
    // a WebtoonException reaches the caller before anything is saved.
    val webtoonInfo = homeWebtoonRepo.getWebtoonHomeInfo(
        repoKey = homeWebtoonRepoKey,
        forceLoad = true,
        contentId = downloaderInfo.contentId.toString()
    ).filterIsInstance<HomeWebtoonViewData.WebtoonInfo>().firstOrNull() ?: throw WebtoonException("There is no content data")

    // A null episode title or thumbnail URL is stored as an empty string.
    repo.saveDownloadAliveInfo(
        downloaderInfo.contentId,
        downloaderInfo.episodeId,
        downloaderInfo.episodeTitle.orEmpty(),
        downloaderInfo.episodeThumbnailUrl.orEmpty(),
        webtoonInfo
    )

    collectorStates.emit(
        ViewerManagerViewState(
            uiState = ViewerManagerViewState.UiState.UI_ALIVE_DOWNLOAD_START
        )
    )
}
