package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.repository.ModelRepository
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.download.WebtoonDownloadManager
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 웹툰 뷰어 Repository
 *
 * @property remoteDataSource RemoteDataSource
 * @property localDataSource LocalDataSource
 */
class ViewerWebtoonRepository(
    private val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface,
    private val localDataSource: ViewerWebtoonLocalDataSourceInterface
) : ModelRepository<ViewerWebtoonViewData, Meta>() {
    private var isTest: Boolean = false

    companion object

    private fun sendReadEpisode(viewDatas: List<ViewerWebtoonViewData>): List<ViewerWebtoonViewData> {
        val pref = KoinHelper.getObj(CommonPref::class.java)
        val isLogin = LoginManager.isLogin()
        val isOfflineMode = pref.isOffline
        // Logged out or offline, no read is reported. Either way the result keeps only images,
        // videos and VerticalTopOffset items.
        if (!isLogin || isOfflineMode) {
            return viewDatas
                .filter {
                    isEpisodeMediaDatas(it) ||
                            it is ViewerWebtoonViewData.VerticalTopOffset
                }
        }

        // 첫번째 Episode 값으로 조회수 증가
        viewDatas.filterIsInstance<ViewerWebtoonViewData.Episode>().first().let {
            // Reports the read on its own IO scope without waiting, so the list returns right away
            // and a failed report is only logged.
            CoroutineScope(KDispatcher.io).launch {
                try {
                    remoteDataSource.sendReadEpisode(it.episodeId, it.contentId, false)
                } catch (e: Exception) {
                    Logger.e("sendReadEpisode: $e")
                }
            }
        }
        // Reaching here requires at least one Episode item, because first() throws when there is
        // none.
        return viewDatas
            .filter {
                isEpisodeMediaDatas(it) ||
                        it is ViewerWebtoonViewData.VerticalTopOffset
            }
    }

    private fun imageDownloadJobStart(
        episodeInfo: ViewerWebtoonViewData.Episode,
        imageUrlList: List<String>
    ) {
        WebtoonDownloadManager.requestViewerDownload(
            episodeInfo.contentId,
            episodeInfo.episodeId,
            imageUrlList
        )
    }

    /**
     * Returns true when there are no EpisodeImage items. Otherwise it negates the cache file check
     * for this episode and its image count.
     */
    private fun isChangeDownloadImageCount(viewDatas: List<ViewerWebtoonViewData>): Boolean {
        viewDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>().let {
            if (it.isNotEmpty()) {
                val info = it.first()
                val imageCount = it.size
                return !EpisodeFileHelper.checkViewerCacheDownloadFiles(
                    info.contentId, info.episodeId, imageCount
                )
            }
        }

        return true
    }

    suspend fun getViewerDatasExceptEndDatas(repoKey: String, episodeId: Long): List<ViewerWebtoonViewData> {
        return coroutineScope {
            // Both loads run at the same time. Inside coroutineScope, a failure in one cancels the
            // other.
            val episodeDeferred = async { loadEpisode(repoKey, episodeId) }
            val mediaDatasDeferred = async { loadMediaDatas(repoKey, episodeId) }
            val episodeData = episodeDeferred.await()
            val mediaDatas = mediaDatasDeferred.await()
            ArrayList<ViewerWebtoonViewData>().apply {
                val viewerType = episodeData.currentViewerType
                val isPage =
                    viewerType == ViewerType.PAGE || viewerType == ViewerType.PAGE_REVERSE
                // Offline keeps only EpisodeImage items, dropping videos and offsets.
                if (getCommonPref().isOffline) {
                    addAll(mediaDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>())
                } else {
                    // Page modes drop VerticalTopOffset. Vertical mode keeps every media item.
                    addAll(mediaDatas.filter { !isPage || it !is ViewerWebtoonViewData.VerticalTopOffset })
                }

                if (isPage) {
                    if (!getCommonPref().isOffline && episodeData.selling) {
                        add(
                            ViewerWebtoonViewData.PageEnd(
                                episodeData.episodeId,
                                episodeData.contentId,
                                viewerType
                            )
                        )
                    }
                    // Reversal runs after PageEnd is added, so in PAGE_REVERSE PageEnd becomes the
                    // first item.
                    if (viewerType == ViewerType.PAGE_REVERSE) {
                        reverse()
                    }

                } else {
                    // In vertical mode, GoToTop and then PageEndOffset are always the last two
                    // items.
                    add(ViewerWebtoonViewData.GoToTop(episodeData.episodeId.toString()))
                    add(ViewerWebtoonViewData.PageEndOffset(episodeData.episodeId.toString()))
                }
            }
        }
    }

    private fun isEpisodeMediaDatas(viewData: ViewerWebtoonViewData): Boolean =
        viewData is ViewerWebtoonViewData.EpisodeImage
                || viewData is ViewerWebtoonViewData.EpisodeVideo

    suspend fun getEpisodeLinks(
        repoKey: String,
        forceLoad: Boolean,
        episodeId: Long
    ): ViewerWebtoonViewData.EpisodeLink {
        // Offline mode sets this flag the same way forceLoad does.
        return getItem(
            repoKey,
            CommonPref.get().isOffline || forceLoad,
            ViewerWebtoonViewData.EpisodeLink::class.java,
            { localDataSource.getEpisodeLinks(episodeId) },
            { remoteDataSource.getEpisodeLinks(episodeId) }
        )
    }

    suspend fun getEpisodeHistory(
        repoKey: String,
        forceUpdate: Boolean,
        episodeId: Long
    ): ViewerWebtoonViewData.EpisodeHistory {
        return getItem(
            repoKey,
            if (!forceUpdate && isTest) true else forceUpdate,
            ViewerWebtoonViewData.EpisodeHistory::class.java
        ) { localDataSource.getEpisodeHistory(episodeId) }
    }
}
