package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.data.repository.ModelRepository
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ViewerWebtoonRepository(
    private val remoteDataSource: ViewerWebtoonRemoteDataSource,
    private val runModeDataSource: ViewerWebtoonRunModeDataSource,
    private val localEpisodeDataSource: ViewerWebtoonEpisodeDataSource
) : ModelRepository<ViewerWebtoonViewData, Meta>() {
    suspend fun getRunModeMediaDataList(contentId: Long, episodeId: Long, refreshData: Boolean): List<ViewerWebtoonViewData> {
        var runModeDatas = getRunModeData(contentId)

        if(refreshData) {
            // first() throws if the stored run-mode data holds no RunModeInfo, so this path
            // expects one to exist for the content.
            val runModeInfo = runModeDatas.filterIsInstance<ViewerWebtoonViewData.RunModeInfo>().first()

            saveEpisodeData(episodeId)

            runModeDatas = appendMediaDatasToRunModeDatas(episodeId, runModeInfo, getEpisodeImage(runModeDatas))
        }

        val runModeInfo = runModeDatas.filterIsInstance<ViewerWebtoonViewData.RunModeInfo>().first()
        var mediaDatas = getEpisodeImage(runModeDatas)

        // PAGE_REVERSE shows pages right to left, so the list is reversed here.
        mediaDatas = if(runModeInfo.viewerType == ViewerType.PAGE_REVERSE)
            mediaDatas.reversed()
        else
            mediaDatas

        return mediaDatas
    }

    @Suppress(names = ["CognitiveComplexMethod"])
    private suspend fun appendMediaDatasToRunModeDatas(episodeId: Long, runModeInfo: ViewerWebtoonViewData.RunModeInfo, runModeDatas: List<ViewerWebtoonViewData>): List<ViewerWebtoonViewData> {
        // coroutineScope waits for both fetches and cancels the other if one fails. No partial
        // merge is written.
        var datas = coroutineScope {
            val repoKey = getRepoKey(episodeId.toString())
            val episodeLinksAsyncJob = async {
                getEpisodeLinks(repoKey, episodeId)
            }
            val mediaDatsAsyncJob = async {
                getMediaDatas(repoKey, episodeId)
            }

            val episodeLinks = episodeLinksAsyncJob.await()
            val mediaDatas = mediaDatsAsyncJob.await()

            val dataSize = if(runModeInfo.viewerType == ViewerType.PAGE || runModeInfo.viewerType == ViewerType.PAGE_REVERSE) {
                // page 인 경우에는 TopOffset 을 제외해줌.
                mediaDatas.filter { it !is ViewerWebtoonViewData.VerticalTopOffset }.size
            } else {
                mediaDatas.size
            }

            // mutableMapOf keeps insertion order, and putting a key again keeps its first
            // position. So the order of puts below decides the final order.
            val episodeInfoCache = mutableMapOf<Long, RunModeEpisodeInfo>()
            val cachedDatas = mutableMapOf<String, ViewerWebtoonViewData>()

            when {
                // Going back: the new episode and its media are inserted before the existing
                // entries. For example, infos [A(30), B(25)] plus previous P with 20 items become
                // [P, A, B].
                runModeInfo.prevEpisodeId == episodeId -> {
                    episodeInfoCache[episodeId] = RunModeEpisodeInfo(episodeId, dataSize)

                    for(episodeInfo in runModeInfo.episodeInfos) {
                        episodeInfoCache[episodeInfo.episodeId] = episodeInfo
                    }

                    cachedDatas[runModeInfo.dataSourceKey] = runModeInfo.copy(prevEpisodeId = episodeLinks.prevEpisodeId)

                    for(data in mediaDatas)
                        cachedDatas[data.dataSourceKey] = data

                    for(data in runModeDatas)
                        cachedDatas[data.dataSourceKey] = data
                }
                // Going forward: the existing entries come first and the new episode is appended.
                // [A, B] plus next N become [A, B, N].
                runModeInfo.nextEpisodeId == episodeId -> {

                    for(episodeInfo in runModeInfo.episodeInfos) {
                        episodeInfoCache[episodeInfo.episodeId] = episodeInfo
                    }

                    episodeInfoCache[episodeId] = RunModeEpisodeInfo(episodeId, dataSize)

                    cachedDatas[runModeInfo.dataSourceKey] = runModeInfo.copy(nextEpisodeId = episodeLinks.nextEpisodeId)

                    for(data in runModeDatas)
                        cachedDatas[data.dataSourceKey] = data
                    for(data in mediaDatas)
                        cachedDatas[data.dataSourceKey] = data
                }
                else -> {
                    for(episodeInfo in runModeInfo.episodeInfos) {
                        episodeInfoCache[episodeInfo.episodeId] = episodeInfo
                    }

                    cachedDatas[runModeInfo.dataSourceKey] = runModeInfo

                    for(data in runModeDatas)
                        cachedDatas[data.dataSourceKey] = data
                }
            }

            // episodeInfos is rewritten in place on the passed RunModeInfo, using the map's order.
            runModeInfo.episodeInfos.clear()
            runModeInfo.episodeInfos.addAll(episodeInfoCache.values)

            cachedDatas.values.toList()
        }

        datas = runModeDataSource.replaceAndGetData(runModeDataSource.getRepoKey(runModeInfo.contentId), datas) as List<ViewerWebtoonViewData>

        return datas
    }

    private suspend fun getRunModeData(contentId: Long): List<ViewerWebtoonViewData> {
        val datas = runModeDataSource.getRunModeData(runModeDataSource.getRepoKey(contentId))

        return datas
    }

    /**
     * 에피소드가 속한 컨텐츠의 런모드 정보를 가져옵니다.
     * */
    suspend fun getEpisodeLinksFromRunMode(repoKey: String, episodeId: Long): ViewerWebtoonViewData.RunModeInfo {
        val episode = getEpisode(repoKey, episodeId = episodeId)
        val runModeInfo = getRunModeInfo(episode.contentId)

        return runModeInfo
    }

    suspend fun getEpisodeInfoByPosition(contentId: Long, firstVisiblePosition: Int): ViewerWebtoonViewData.Episode {
        val runModeInfo = getRunModeInfo(contentId)

        val currentEpisodeInfo = convertEpisodeIdFromRunModeInfo(-1, runModeInfo, firstVisiblePosition)
        val episode = getEpisode(getRepoKey(currentEpisodeInfo.first.toString()), episodeId = currentEpisodeInfo.first)

        return episode
    }

}
