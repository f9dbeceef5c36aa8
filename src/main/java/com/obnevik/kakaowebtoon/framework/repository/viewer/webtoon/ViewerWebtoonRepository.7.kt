package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import android.content.Context
import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.repository.ModelRepository
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// Loads the viewer data for an episode, combining episode info, front and end data, and
// saves the episode to the local store. It uses these members declared elsewhere in the class:
//   suspend fun getEpisodeMediaDatas(repoKey: String, episodeId: Long, forceLoad: Boolean = ...): List<ViewerWebtoonViewData>
//   suspend fun getEpisode(repoKey: String, forceLoad: Boolean = ..., episodeId: Long): ViewerWebtoonViewData.Episode
//   private suspend fun getCompactContent(episodeId: Long, contentId: Long): ViewerWebtoonViewData.ContentInfo
class ViewerWebtoonRepository private constructor(
    remoteDataSourceModule: ViewerWebtoonRemoteDataSourceInterface,
    context: Context?
) : ModelRepository<ViewerWebtoonViewData, Meta>() {
    private val localDataSource: ViewerWebtoonLocalDataSourceInterface

    suspend fun getAllViewerDatas(
        repoKey: String,
        episodeId: Long,
        adForceLoad: Boolean
    ): List<ViewerWebtoonViewData> = coroutineScope {
        // The three loads run at the same time. Inside coroutineScope, if one fails, the others
        // are cancelled and the exception reaches the caller.
        val episodeInfoDeferred = async { getEpisodeInfo(repoKey, episodeId) }
        val frontDatasDeferred = async { getFrontDatas(repoKey, episodeId) }
        val endDatasDeferred = async { getEndDatas(repoKey, episodeId, adForceLoad) }
        val episodeInfo = episodeInfoDeferred.await()
        val frontDatas = frontDatasDeferred.await()
        val endDatas = endDatasDeferred.await()
        // Working on a copy of frontDatas keeps its indices valid for the PageEnd insert below,
        // and the front list itself is left unchanged.
        val viewerDatas: MutableList<ViewerWebtoonViewData> = ArrayList(frontDatas)
        when (episodeInfo.currentViewerType) {
            ViewerType.PAGE, ViewerType.PAGE_REVERSE -> {
                // In page modes the end items are never added themselves. They only decide whether
                // a single PageEndAdvertisementEvent marker is inserted. Only normal-event or
                // big-moment ads and GidamooBanner items count.
                val pageEndAdvertisements = endDatas
                    .filter { if (it is ViewerWebtoonViewData.EpisodeAdvertisement) it.isNormalEventAndBigMomentType() else it is ViewerWebtoonViewData.GidamooBanner }
                if (pageEndAdvertisements.isNotEmpty()) {
                    val pageEnd =
                        ViewerWebtoonViewData.PageEndAdvertisementEvent(
                            episodeInfo.episodeId,
                            episodeInfo.contentId,
                            episodeInfo.currentViewerType
                        )
                    val indexOfPageEnd = frontDatas.indexOfFirst { it is ViewerWebtoonViewData.PageEnd }
                    if (episodeInfo.currentViewerType == ViewerType.PAGE_REVERSE) {
                        // Reverse paging places the marker just after PageEnd, and forward paging
                        // places it just before. For example, with PageEnd at index 3, reverse
                        // inserts at 4, while forward inserts at 3 and shifts PageEnd to 4.
                        viewerDatas.add(indexOfPageEnd + 1, pageEnd)
                    } else {
                        viewerDatas.add(indexOfPageEnd, pageEnd)
                    }
                }
            }
            else -> {
                val belowAdList: MutableList<ViewerWebtoonViewData> = ArrayList()  // 전면
                val bannerList: MutableList<ViewerWebtoonViewData> = ArrayList()  // 기다무배너
                val bigMomentList: MutableList<ViewerWebtoonViewData> = ArrayList()  // 빅모먼트
                val thumbUpList: MutableList<ViewerWebtoonViewData> = ArrayList() // 에피소드좋아요 추천
                val bestCommentList: MutableList<ViewerWebtoonViewData> = ArrayList() // 최고이야기 Best Comment
                val nextEpisodeList: MutableList<ViewerWebtoonViewData> = ArrayList()
                val pageNovelList: MutableList<ViewerWebtoonViewData> = ArrayList()
                val mostSimilarContentsList: MutableList<ViewerWebtoonViewData> = ArrayList()
                // End items are sorted into buckets so the addAll order below sets the display
                // order, whatever order endDatas came in. Types not matched here are dropped.
                for (endData in endDatas) {
                    when (endData) {
                        is ViewerWebtoonViewData.EpisodeAdvertisement -> {
                            // Big-moment ads get their own slot after the banner. Every other ad
                            // goes to belowAdList and is shown first.
                            if (endData.moduleType == AdModuleType.AD_BIG_MOMENT) bigMomentList.add(
                                endData
                            ) else belowAdList.add(endData)
                        }

                        is ViewerWebtoonViewData.GidamooBanner -> {
                            bannerList.add(endData)
                        }

                        is ViewerWebtoonViewData.EpisodeThumbUp -> {
                            thumbUpList.add(endData)
                        }

                        is ViewerWebtoonViewData.BestComment -> {
                            bestCommentList.add(endData)
                        }

                        is ViewerWebtoonViewData.NextEpisode -> {
                            nextEpisodeList.add(endData)
                        }

                        is ViewerWebtoonViewData.PageNovel -> {
                            pageNovelList.add(endData)
                        }

                        is ViewerWebtoonViewData.MostSimilarRecommendation -> {
                            mostSimilarContentsList.add(endData)
                        }

                        else -> {

                        }
                    }
                }
                viewerDatas.addAll(belowAdList) // 전면광고

                viewerDatas.addAll(bannerList) // 기다무 배너

                viewerDatas.addAll(bigMomentList) // 빅모먼트 이미지

                viewerDatas.addAll(thumbUpList) // 좋아요

                viewerDatas.addAll(bestCommentList) // 최고이야기. 베스트 댓글 Best comment

                viewerDatas.addAll(nextEpisodeList) // 다음화 Next Episode

                viewerDatas.addAll(pageNovelList) // 줄거리

                if (mostSimilarContentsList.isNotEmpty()) {
                    viewerDatas.addAll(mostSimilarContentsList)  // 다른작품 추천
                }
                // In scroll mode the footer is always the last item.
                viewerDatas.add(ViewerWebtoonViewData.Footer(episodeInfo.episodeId.toString()))
            }
        }

        // 에피소드 정보 및 이미지/동영상 데이터를 로컬db에 저장하기 위해 비동기로 실행 처리
        saveEpisodeData(episodeId)

        // Returns a read-only copy of the assembled list.
        viewerDatas.toList()
    }

    // 에피소드 정보, 작품 정보, 이미지와 비디오를 로컬 디비에 저장
    private fun saveEpisodeData(episodeId: Long) {
        // This runs in a new scope, not as a child of coroutineScope. The caller returns without
        // waiting for the save, and cancelling the caller does not stop it.
        CoroutineScope(KDispatcher.io).launch {
            try {
                val repoKey = getRepoKey(episodeId.toString())
                val episodeInfo = getEpisode(repoKey, episodeId = episodeId)
                // A zero contentId is only logged, and the save still goes on.
                if (episodeInfo.contentId == 0L) {
                    val e = WebtoonException("saveEpisodeData($episodeId) -> $episodeInfo")
                    Logger.e(e)
                    Logger.recordException(e)
                }
                val contentInfo = getCompactContent(episodeInfo.episodeId, episodeInfo.contentId)
                val mediaDatas = getEpisodeMediaDatas(repoKey, episodeInfo.episodeId)
                val images =
                    mediaDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>()
                // Only the first video is stored; it is null when the episode has none.
                val video = mediaDatas.filterIsInstance<ViewerWebtoonViewData.EpisodeVideo>().getOrNull(0)

                // 에피소드 정보, 작품 정보, 이미지와 비디오를 로컬 디비에 저장
                try {
                    localDataSource.insertDbEpisodeData(
                        episodeInfo,
                        contentInfo,
                        images,
                        video
                    )
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // This is rethrown with serialStartDateTime attached and then logged by the
                    // outer catch.
                    throw WebtoonException("episodeInfo.serialStartDateTime : " + episodeInfo.serialStartDateTime, e)
                }

            } catch (e: Exception) {
                Logger.e("saveEpisodeData: $e")
                Logger.recordException(e)
            }
        }
    }

    init {
        remoteDataSource = remoteDataSourceModule
        localDataSource = ViewerWebtoonLocalDataSource
    }
}
