package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.data.repository.ModelRepository
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// This file shows part of the class ViewerWebtoonRepository: loading the novel page,
// filtering episode images by offline state, and loading the data shown after an episode.
// Members of the class used here that are declared elsewhere in the class:
//   private val pref: ViewerPref
//   private val commonPref: CommonPref
//   suspend fun getEpisode(repoKey: String, adForceLoad: Boolean = false, episodeId: Long): ViewerWebtoonViewData.Episode
class ViewerWebtoonRepository(
    internal val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface
) : ModelRepository<ViewerWebtoonViewData, Meta>() {

    internal suspend fun getPageNovel(repoKey: String, contentId: Long): List<ViewerWebtoonViewData> {
        try {
            val result = getItem(repoKey = repoKey, modelClass = ViewerWebtoonViewData.PageNovel::class.java) {
                remoteDataSource.getPageNovel(contentId)
            }

            // On success this is always a one-element list.
            return listOf(result).map { it as ViewerWebtoonViewData }
        } catch (e: Exception) {
            // Any failure is logged and yields an empty list, not an exception.
            Logger.e("getPageNovel: $e")
        }
        return emptyList()
    }


    private fun getEpisodeImage(list: Collection<ViewerWebtoonViewData>): List<ViewerWebtoonViewData> =
        if (commonPref.isOffline) {
            list.filter { it is ViewerWebtoonViewData.EpisodeImage }
        } else {
            list.filter { it is ViewerWebtoonViewData.EpisodeImage || it is ViewerWebtoonViewData.EpisodeVideo }
        }

    suspend fun getViewerEndData(
        repoKey: String,
        episodeId: Long,
        adForceLoad: Boolean
    ): List<ViewerWebtoonViewData> = coroutineScope {
        val episode = getEpisode(repoKey = repoKey, episodeId = episodeId)
        val list = ArrayList<ViewerWebtoonViewData>()

        // Offline, disconnected or non-selling episodes get an empty list and start no end-panel
        // requests, though getEpisode has already run.
        if (NetworkManager.isConnected() && !commonPref.isOffline && episode.selling) {
            // 광고 패널
            val advertisementDeferred = async {
                loadAdvertisement(repo = this@ViewerWebtoonRepository, key = repoKey, episode = episode, adForceLoad = adForceLoad)
            }

            // 리뷰
            val reviewDeferred = async {
                loadReview(repo = this@ViewerWebtoonRepository, key = repoKey, episode = episode, adForceLoad = adForceLoad)
            }

            // 베스트 댓글
            val bestCommentsDeferred = async {
                loadBestComments(adForceLoad = adForceLoad, repoKey = repoKey, episode = episode)
            }

            // 추천
            val recommendationsDeferred = async {
                loadRecommendations(repo = this@ViewerWebtoonRepository, key = repoKey, episode = episode, adForceLoad = adForceLoad)
            }

            // 기다무
            val gidamooBannerDeferred = async {
                loadGidamooBanner(episode = episode, repo = this@ViewerWebtoonRepository)
            }

            // 회차 링크
            val episodeLinksDeferred = async {
                loadEpisodeLinks(repo = this@ViewerWebtoonRepository, key = repoKey, adForceLoad = adForceLoad, episode = episode)
            }

            // Awaiting in this fixed order keeps the panel order stable (ad, review, best
            // comments, recommendations, banner, links) whatever order the loads finish in.
            list.addAll(advertisementDeferred.await())
            list.addAll(reviewDeferred.await())
            // Best comments and the banner are fetched either way; when the flag is off, the
            // result is simply dropped.
            if (pref.isPreviewCommentEnabled) {
                list.addAll(bestCommentsDeferred.await())
            }
            list.addAll(recommendationsDeferred.await())
            if (episode.isGidamooPlus) {
                list.addAll(gidamooBannerDeferred.await())
            }
            list.addAll(episodeLinksDeferred.await())
            list
        } else {
            emptyList()
        }
    }
}
