package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeCipherKey
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.pref.ViewerPref

class ViewerWebtoonRepository(
    val remoteDataSource: ViewerWebtoonRemoteDataSourceInterface,
    val localDataSource: ViewerWebtoonLocalDataSourceInterface,
    private val runModeDataSource: ViewerWebtoonRunModeDataSource,
    cacheDataSource: TemporaryCacheDataSource
) : ModelRepository<ViewerWebtoonViewData, Meta>(cacheDataSource) {

    companion object {
        private const val TAG = "ViewerWebtoonRepository"
        private const val DEBUG = false
    }

    var isTest = false

    private val pref: ViewerPref get() = KoinHelper.getObj(ViewerPref::class.java) as ViewerPref

    private val commonPref: CommonPref get() = KoinHelper.getObj(CommonPref::class.java) as CommonPref

    override fun repoKeyPrefix(): String {
        // The login csId is part of the key, so each account gets its own cache entries.
        return "viewer:webtoon:" + LoginManager.csId + ":"
    }

    private suspend fun getEpisodeMediaDatas(repoKey: String, episodeId: Long, forDownload: Boolean = false): List<ViewerWebtoonViewData> {

        return this.getItemList(
            repoKey,
            false,
            {
                listOf(
                    ViewerWebtoonViewData.EpisodeImage::class.java,
                    ViewerWebtoonViewData.EpisodeVideo::class.java,
                    ViewerWebtoonViewData.VerticalTopOffset::class.java
                )
            },
            {
                localDataSource.getEpisodeMediaDatas(episodeId)
            },
            {
                remoteDataSource.getEpisodeMediaDatas(episodeId, forDownload)
            }
        ).filter {
            isEpisodeMediaDatas(it) || it is ViewerWebtoonViewData.VerticalTopOffset
        }
    }


    suspend fun getEpisodeMediaDatasAndDownloadIfNeed(repoKey: String, episodeId: Long, forDownload: Boolean): List<ViewerWebtoonViewData> {

        // Locally stored episode: put it into the repository cache and return it
        val localList = try {
            sendReadEpisode(upsertModelList(localDataSource.getEpisodeMediaDatas(episodeId), repoKey).itemList)
        } catch (e: Exception) {
            emptyList()
        }
        if (localList.isNotEmpty()) {
            return localList
        }

        // Cached data for this key, loaded locally when the cache is empty
        val cacheList = getItemList(repoKey, false) {
            localDataSource.getEpisodeMediaDatas(episodeId)
        }
        val tempContentId = cacheList.filterIsInstance<ViewerWebtoonViewData.Episode>().firstOrNull()?.contentId ?: -1L


        val remoteList = remoteDataSource.getEpisodeMediaDatas(episodeId, forDownload)

        // The stored cipher key must match the one of the remote images
        val firstImage = remoteList.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>().firstOrNull()
        // A remote list without any image counts as a changed key, so the cache is dropped and
        // refilled.
        val isCipherKeyChanged = if (firstImage == null) {
            true
        } else {
            val cipherKey: DbEpisodeCipherKey? = localDataSource.getEpisodeCipherKey(firstImage.episodeId)
            // The key has changed when the stored aid or zid differs from the first remote
            // image's.
            !(firstImage.aid == cipherKey?.aid && firstImage.zid == cipherKey?.zid)
        }

        // The cached list is reused only when the cipher key and the download image count are both
        // unchanged.
        if (!isCipherKeyChanged && !isChangeDownloadImageCount(cacheList)) {
            return sendReadEpisode(cacheList)
        }

        // Stale files are removed before the refill. The content id is -1 when the cache held no
        // Episode.
        EpisodeFileHelper.deleteEpisodeCache(tempContentId, episodeId)

        val itemList = getItemList(repoKey, true, {
            listOf(
                ViewerWebtoonViewData.EpisodeImage::class.java,
                ViewerWebtoonViewData.EpisodeVideo::class.java,
                ViewerWebtoonViewData.VerticalTopOffset::class.java
            )
        }) {
            // The list already fetched is passed in, so no second remote request is made.
            remoteList
        }

        // This throws if the refilled list holds no Episode.
        val episode = itemList.filterIsInstance<ViewerWebtoonViewData.Episode>().first()
        imageDownloadJobStart(episode, itemList.filterIsInstance<ViewerWebtoonViewData.EpisodeImage>().map { it.url })

        return itemList.filter {
            isEpisodeMediaDatas(it) || it is ViewerWebtoonViewData.VerticalTopOffset
        }
    }

}
