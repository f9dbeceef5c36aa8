package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ErrorConstants
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import com.obnevik.kakaowebtoon.util.exception.getErrorCode
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ViewerWebtoonRepository(
    private val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface,
    private val localDataSource: ViewerWebtoonLocalDataSourceInterface
) : ModelRepository<ViewerWebtoonViewData, Meta>()  {

    companion object

    suspend fun getEpisodeInfoWithToggleViewType(
        repoKey: String,
        episodeId: Long,
        currentViewerType: ViewerType
    ): ViewerWebtoonViewData.Episode =
        getModelPack(
            repoKey,
            offline = false,
            useDB = { listOf(ViewerWebtoonViewData.Episode::class.java) },
            getDB = { localDataSource.getEpisode(episodeId) },
            request = { remoteDataSource.getEpisode(episodeId) }
        )
            .upsertModelPack(
                repoKey,
                upsert = { (this as ViewerWebtoonViewData.Episode) toggleEpisodeUpsert currentViewerType }
            )
            .itemList.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
            .also {
                // The refresh runs on its own scope without being awaited, so the caller gets the
                // toggled episode before it finishes.
                CoroutineScope(KDispatcher.io).launch {
                    it refreshEpisodeInfo this@ViewerWebtoonRepository
                }
            }

    /**
     * PAGE or PAGE_REVERSE becomes SCROLL. SCROLL becomes PAGE_REVERSE or PAGE according to
     * isPageReverse. Any other type maps to UNKNOWN.
     */
    private fun toggleViewerType(currentViewerType: ViewerType, episodeInfo: ViewerWebtoonViewData.Episode) = when (currentViewerType) {
        ViewerType.PAGE,
        ViewerType.PAGE_REVERSE -> {
            ViewerType.SCROLL
        }
        ViewerType.SCROLL -> {
            if (episodeInfo.isPageReverse) {
                ViewerType.PAGE_REVERSE
            } else {
                ViewerType.PAGE
            }
        }
        else -> {
            ViewerType.UNKNOWN
        }
    }

    //-----------------------------------------------------------
    // Extensions
    //-----------------------------------------------------------
    private infix fun ViewerWebtoonViewData.Episode.toggleEpisodeUpsert(currentViewerType: ViewerType) = apply {
        // This changes the cached episode in place rather than a copy.
        viewerType = toggleViewerType(currentViewerType, this)
    }

    // 오프라인 상태에서는 로컬 DB의 다운로드된 에피소드를 사용하고, 그렇지 않으면 서버에서 에피소드를 가져온다.
    suspend fun getEpisodeForPass(
        repoKey: String,
        episodeId: Long
    ): ViewerWebtoonViewData.Episode {
        try {
            // ------------ EpisodeInfo Model DB 접근 ----------------//
            return localDataSource.getEpisode(episodeId)
                .also { list ->
                    val episode = list.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
                    // Any failure here, including a non-positive id in the local copy, jumps to
                    // the catch block. There the error either propagates or falls through to the
                    // remote fetch, so being online means the server copy is always tried.
                    if (!CommonPref.get().isOffline || episode.episodeId <= 0L) {
                        throw WebtoonException(
                            ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_INVALID_DOWNLOAD_EPISODE.errorCode,
                            "ERR_CODE_INVALID_DOWNLOAD_EPISODE",
                            null
                        )
                    }
                }
                .upsertModelList(repoKey)
                .itemList.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
        } catch (ec: Throwable) {
            // Download license가 만료되었다면 Exception을 반환해야함.
            if (CommonPref.get().isOffline &&
                ec.getErrorCode() == ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_OFFLINE_DOWNLOAD_LICENSE_EXPIRED.errorCode) {
                // An expired download license while offline must reach the caller, not be hidden
                // by a server retry.
                throw ec
            }

            // 오프라인 모드 네트워크에서 다운로드 에피소드가 유효하지 않으면 Exception을 그대로 반환해야함.
            if (NetworkManager.isOfflineModeNetwork(KoinHelper.resContext) &&
                ec.getErrorCode() == ViewerWebtoonViewData.EpisodePassErrorInfo.ERR_CODE_INVALID_DOWNLOAD_EPISODE.errorCode) {
                // On an offline-mode network, an invalid download is rethrown as is, with no
                // remote attempt.
                throw ec
            }

            try {
                return getItem(repoKey, true, ViewerWebtoonViewData.Episode::class.java) {
                    remoteDataSource.getEpisode(episodeId)
                }.also {
                    // A remote episode with id 0 or below is treated as a failed load.
                    if (it.episodeId <= 0L) {
                        throw WebtoonException()
                    }
                }
            } catch (e: Throwable) {
                // Prohibited episodes are reported in the background. The exception is still
                // rethrown.
                if (e is WebtoonException && e.errorType == ErrorConstants.PROHIBITED_EPISODE.errorType) {
                    CoroutineScope(KDispatcher.io).launch {
                        episodeId reportProhibitedEpisode this@ViewerWebtoonRepository
                    }
                }

                throw e
            }
        }
    }
}
