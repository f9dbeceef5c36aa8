package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.coroutines.KDispatcher
import com.jalvania.data.repository.ModelRepository
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.jalvania.logging.Logger
import com.jalvania.model.Meta
import com.jalvania.model.ModelPack
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.event.EventBus
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData
import com.obnevik.kakaowebtoon.util.network.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ViewerWebtoonRepository(
    private val localDataSource: ViewerWebtoonLocalDataSourceInterface
) : ModelRepository<ViewerWebtoonViewData, Meta>() {

    fun savePosition(
        contentId: Long,
        episodeId: Long,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int,
        isRunMode: Boolean,
        onCacheClear: suspend () -> Unit
    ) {
        // Runs as a separate launch on the io dispatcher, so savePosition returns before anything
        // is saved. Exceptions are only logged, never thrown to the caller.
        CoroutineScope(KDispatcher.io).launch {
            try {
                val runModeInfo = getRunModeInfo(contentId)
                // first: episode id, second: offset of the episode's first item in run mode
                val convertedEpisodeInfo = if (isRunMode) {
                    convertEpisodeIdFromRunModeInfo(episodeId, runModeInfo, firstVisiblePosition)
                } else {
                    // Outside run mode the positions already belong to this episode, so the offset
                    // is 0.
                    episodeId to 0
                }
                val convertedEpisodeId = convertedEpisodeInfo.first
                val repoKey = getRepoKey(convertedEpisodeId.toString())
                val mediaDataList = getEpisodeMediaDatas(repoKey, convertedEpisodeId)
                val imageSize = mediaDataList.size
                // Shifts a run mode position to the episode's own index. Example: offset 40 and
                // first visible 45 give 5.
                val convertedFirstVisiblePosition = firstVisiblePosition - convertedEpisodeInfo.second
                val convertedLastVisiblePosition = lastVisiblePosition - convertedEpisodeInfo.second
                val historyPosition = when {
                    // When only one item is visible, or the last visible item is before the
                    // episode's final image, the first visible index is stored. Otherwise the
                    // stored value is imageSize, past the last index. Example: imageSize 30, first
                    // 25, last 29 stores 30; last 28 stores 25.
                    firstVisiblePosition == lastVisiblePosition || convertedLastVisiblePosition < imageSize - 1 -> convertedFirstVisiblePosition
                    else -> imageSize
                }
                Logger.i("savePosition : $historyPosition")
                // save in memory for quick answer
                updateEpisodeHistory(repoKey, convertedEpisodeId, historyPosition)
                // db 저장
                localDataSource.updateReadHistory(convertedEpisodeId, contentId, historyPosition)

                // When offline, the memory and db history are still written, but the refresh
                // events and onCacheClear are skipped.
                if (!NetworkManager.isConnected()) return@launch

                EventBus.post(KWEvent.HomeEpisodeListRefresh(contentId.toString()))
                onCacheClear()
                EventBus.post(KWEvent.MyPageRecentRefresh())
            } catch (e: Exception) {
                Logger.recordException(e)
            }
        }
    }

    private suspend fun updateEpisodeHistory(repoKey: String, episodeId: Long, historyPosition: Int) {
        getEpisodeHistory(repoKey, false, episodeId).let {
            // Only an EpisodeHistory entry takes the new position; entries of any other type are
            // kept unchanged.
            upsertModelList(listOf(it), repoKey) { oldData, _ ->
                (oldData as? ViewerWebtoonViewData.EpisodeHistory)?.copy(historyPosition = historyPosition) ?: oldData
            }
        }
    }

    suspend fun updateMyReview(
        repoKey: String,
        episodeId: Long,
        contentId: Long,
        likeCount: Int
    ): ModelPack<ViewerWebtoonViewData, Meta> =
        coroutineScope {
            // Only MyReview entries for this contentId get the new likeCount; all other entries
            // are kept as they are.
            upsertModelList(getEpisodeMediaDatas(repoKey, episodeId), repoKey) { oldData, _ ->
                if (oldData is ViewerWebtoonViewData.MyReview && oldData.contentId == contentId) {
                    oldData.copy(likeCount = likeCount)
                } else {
                    oldData
                }
            }
        }

    suspend fun getAliveFileData(repoKey: String, forceLoad: Boolean, contentId: Long, episodeId: Long): List<ViewerWebtoonViewData> =
        getItemList(repoKey, forceLoad) {
            localDataSource.getAliveData(contentId, episodeId)
        }

    suspend fun saveDownloadAliveInfo(contentId: Long, episodeId: Long, episodeTitle: String, episodeThumbnailUrl: String, webtoonInfo: HomeWebtoonViewData.WebtoonInfo): Long {
        val basePath = EpisodeFileHelper.getAliveEpisodeDownloadPath(contentId, episodeId)
        // The file names are appended with no separator, so basePath must already end with one.
        val thumbnailImgPath = "${basePath}content_thumbnail.webp"
        val titleImgPath = "${basePath}title_image.webp"
        // The row starts in the DOWNLOADING state, and its image fields point at local paths under
        // basePath.
        val dbDownloadEpisode = DbDownloadEpisode(
            localId = episodeId,
            repoId = KWRegion.region,
            id = contentId,
            contentTitle = webtoonInfo.webtoonTitle.toString(),
            episodeTitle = episodeTitle,
            remoteThumbnailPath = episodeThumbnailUrl,
            episodeThumbnail = thumbnailImgPath,
            downloadPath = basePath,
            titleImage = titleImgPath,
            contentImage = webtoonInfo.backgroundImageUrl,
            contentImageThemeColor = webtoonInfo.backgroundColor,
            downloadRequestTime = KWDate.getNowDate(),
            hasPreview = true,
            isMulp = true,
            isPlus = webtoonInfo.adult,
            mainLanguage = KWRegion.mainLanguage,
            currentLanguage = if (webtoonInfo.isSelling) "SELLING" else "",
            updatedTime = KWDate.getNowDate(),
            isValid = true,
            userID = LoginManager.getUserId(),
            downloadState = DownloadStatus.DOWNLOADING.value
        )
        return localDataSource.insertDownloadContentWithEpisode(dbDownloadEpisode)
    }

    /**
     * Always returns a list with exactly one banner.
     */
    fun getGidamooBanner(episodeInfo: ViewerWebtoonViewData.Episode): List<ViewerWebtoonViewData> =
        with(episodeInfo) {
            listOf(
                createGidamooBanner(
                    gidamooInterval,
                    gidamooPlusBadge,
                    contentTitle
                )
            )
        }

    private fun createGidamooBanner(retHours: Int, gidamooPlustBadge: List<BadgeType>, contentTitle: String): ViewerWebtoonViewData.GidamooBanner =
        ViewerWebtoonViewData.GidamooBanner(
            desc = KoinHelper.getResContext().resources.getString(R.string.viewer_end_gidamu_plus_info, contentTitle, retHours.toString()),
            btnText = contentTitle,
            scheme = contentTitle,
            badgeList = gidamooPlustBadge,
            retHours = retHours
        )

    companion object
}
