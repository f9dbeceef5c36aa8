/*
 * Turns each pass result into one view state for a single episode. It first reads the episode's
 * download info, then checks storage and then the Wi-Fi-only preference. Only when both pass does
 * it start the download and forward the state that call returns, so a lack of space outranks a
 * mobile-data warning.
 */
package com.obnevik.kakaowebtoon.framework.usecase.home.episode

import com.jalvania.data.io.FileUtils
import com.obnevik.kakaowebtoon.framework.pass.PassModel
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewState
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import kotlinx.coroutines.flow.FlowCollector

class EpisodeDownloadStateCollector(
    private val downstream: FlowCollector<HomeEpisodeViewState>,
    private val useCase: HomeEpisodeUseCase,
    private val episodeInfo: HomeEpisodeViewData.EpisodeInfo,
    private val contentId: String,
    private val sortType: HomeEpisodeViewModel.SortType
) : FlowCollector<PassModel.PassResultData> {

    override suspend fun emit(value: PassModel.PassResultData) {
        // Download info is read before the checks because its media total size drives the storage
        // test, and the same object is handed to the downloader.
        val downloadInfo = useCase.homeEpisodeDownloadRepo.getDownloadInfo(episodeInfo).first()
        // -1 means the device lacks the storage needed for this download
        val newState = if(FileUtils.checkAvailableStorage(downloadInfo.media.totalSize) == -1L) {
            HomeEpisodeViewState(HomeEpisodeViewState.UiState.UI_DATA_NO_SPACE, episodeInfo = episodeInfo)
        } else if(CommonPref.get().wifiDownload && !NetworkManager.isWifi()) {
            HomeEpisodeViewState(HomeEpisodeViewState.UiState.UI_DATA_MOBILE_DATA, episodeInfo = episodeInfo)
        } else {
            // The webtoon info is looked up with the repo key derived from contentId, so the
            // downloader gets content data alongside the download info and sort order.
            val webtoonViewData = useCase.homeWebtoonRepo.run { getWebtoonInfo(getRepoKey(contentId), true, contentId) }
            useCase.episodeDownloaderStart(contentId, episodeInfo, webtoonViewData, downloadInfo, sortType)
        }
        downstream.emit(newState)
    }
}
