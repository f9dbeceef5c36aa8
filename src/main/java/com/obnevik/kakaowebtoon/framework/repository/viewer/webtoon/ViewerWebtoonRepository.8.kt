package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ViewerWebtoonRepository(
    private val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface,
    private val localDataSource: ViewerWebtoonLocalDataSourceInterface,
    private val runModeDataSource: ViewerWebtoonRunModeDataSource
) : ModelRepository<ViewerWebtoonViewData, Meta>() {
    private suspend fun getCompactContent(episodeId: Long, contentId: Long): ViewerWebtoonViewData.ContentInfo =
        getItem(
            repoKey = "${repoKeyPrefix()}content:$contentId",
            clazz = ViewerWebtoonViewData.ContentInfo::class.java,
            localDataFunc = { localDataSource.getCompactContent(contentId, episodeId) },
            remoteDataFunc = { remoteDataSource.getCompactContent(contentId) }
        )

    suspend fun runModeOn(episodeId: Long, contentId: Long): ViewerWebtoonViewData.RunModeInfo = coroutineScope {
        val repoKey = runModeDataSource.getRepoKey(contentId)
        // Dont use cache
        runModeDataSource.clearData(repoKey)
        // get RunModeInfo
        val runModeInfo = getRunModeInfo(contentId)
        val repoKeyEpisodeId = getRepoKey(episodeId.toString())
        // The three loads run concurrently. If one fails, the scope cancels the others and
        // runModeOn throws before anything is saved.
        val runModeOnEpisodeInfoDeferred = async { runModeOnEpisodeInfo (repoKey = repoKeyEpisodeId, episodeId = episodeId) }
        val runModeOnEpisodeLinksDeferred = async { runModeOnEpisodeLinks(repoKey = repoKeyEpisodeId, episodeId = episodeId) }
        val runModeOnMediaDatasDeferred = async { runModeOnMediaDatas(repoKey = repoKeyEpisodeId, episodeId = episodeId) }
        // Wait until all results come
        val runModeOnEpisodeInfoResult = runModeOnEpisodeInfoDeferred.await()
        val runModeOnEpisodeLinksResult = runModeOnEpisodeLinksDeferred.await()
        val runModeOnMediasResult = runModeOnMediaDatasDeferred.await()
        // update runModeInfo
        val mediaImageCount = if(runModeOnEpisodeInfoResult.currentViewerType in listOf(ViewerType.PAGE, ViewerType.PAGE_REVERSE)) {
            // For page viewer types, VerticalTopOffset items are left out of the count, so only
            // the remaining media items count as positions of this episode.
            runModeOnMediasResult.filterNot { it is ViewerWebtoonViewData.VerticalTopOffset }.size
        } else {
            runModeOnMediasResult.size
        }
        // The episode is appended, so its images come after those of episodes already recorded
        // when positions are mapped back.
        runModeInfo.episodeInfos.add(RunModeEpisodeInfo(episodeId = episodeId, imageCount = mediaImageCount))
        // save data
        val dataList = mutableListOf<ViewerWebtoonViewData>()
        // RunModeInfo goes first, ahead of the media items; getRunModeInfo takes the first
        // RunModeInfo it finds.
        dataList.add(runModeInfo.copy(
            currentViewerType = runModeOnEpisodeInfoResult.currentViewerType,
            nextEpisodeId = runModeOnEpisodeLinksResult.nextEpisodeId,
            prevEpisodeId = runModeOnEpisodeLinksResult.prevEpisodeId
            )
        )
        dataList.addAll(runModeOnMediasResult)
        runModeDataSource.replaceAndGetData(repoKey, dataList)
        runModeInfo
    }

    suspend fun runModeOff(episodeId: Long, contentId: Long, firstVisiblePosition: Int): ViewerWebtoonViewData.Episode {
        val runModeInfo = getRunModeInfo(contentId)
        val repoKey = runModeDataSource.getRepoKey(contentId)
        runModeDataSource.clearData(repoKey)
        val (episodeId, imageCount) = convertEpisodeIdFromRunModeInfo(episodeId, runModeInfo, firstVisiblePosition)
        // Position within the found episode. With episodes of 10 and 8 images, position 13 falls
        // in the second episode, and 13 - 10 gives 3.
        val historyPosition = firstVisiblePosition - (imageCount)
        val repoKey2 = getRepoKey(episodeId.toString())
        updateEpisodeHistory(repoKey2, episodeId, historyPosition)
        return getEpisode(repoKey2, episodeId = episodeId)
    }

    // Finds the episode holding the given position and the count of images before that episode
    private fun convertEpisodeIdFromRunModeInfo(episodeId: Long, runModeInfo: ViewerWebtoonViewData.RunModeInfo, firstVisiblePosition: Int): Pair<Long, Int> {
        // With no recorded episodes, the given episode is kept and nothing is subtracted from the
        // position.
        return if(runModeInfo.episodeInfos.isEmpty()) Pair(episodeId, 0) else {
            var initialCount = 0
            @Suppress("UNCHECKED_CAST")
            for (info in runModeInfo.episodeInfos.clone() as List<RunModeEpisodeInfo>) {
                val newCount = info.imageCount + initialCount
                if(firstVisiblePosition < newCount) {
                    return Pair(info.episodeId, initialCount)
                }
                initialCount = newCount

            }
            // A position past every episode's images gives episode id 0 and the total image count.
            Pair(0L, initialCount)
        }
    }

    private suspend fun getRunModeInfo(contentId: Long): ViewerWebtoonViewData.RunModeInfo {
        val runModeInfo = getRunModeData(contentId).filterIsInstance<ViewerWebtoonViewData.RunModeInfo>().firstOrNull()
        return if(runModeInfo != null) runModeInfo else {
            // With no stored info, the viewer type is UNKNOWN and the episode list is empty.
            ViewerWebtoonViewData.RunModeInfo(contentId, ViewerType.UNKNOWN, ArrayList())
        }
    }
}
