/*
 * Builds the home episode screen list by merging the server episode list, held in the repository
 * cache, with locally stored read and download history. getEpisodeList runs the cached-or-remote
 * fetch and the local history query at the same time, then copies local fields onto each matching
 * EpisodeInfo. getEpisodeListWithNotice adds the content notice, updates the filter and go-top
 * rows, and orders the result by view holder type. The update methods re-read the merged list and
 * write a changed copy back into the cache under the same repoKey. The download methods insert a
 * local row, later check the files on disk, and push the resulting status into the cached
 * EpisodeInfo.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.data.cache.TemporaryCacheDataSource
import com.jalvania.data.repository.ModelRepository
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.jalvania.model.Meta
import com.obnevik.kakaowebtoon.env.R
import com.obnevik.kakaowebtoon.env.common.KWDate
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.env.util.toRemainFreeDay
import com.obnevik.kakaowebtoon.env.util.toRemainTimeForHomeTicket
import com.obnevik.kakaowebtoon.framework.constants.EpisodePassType
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.HomeEpisodeShowType
import com.obnevik.kakaowebtoon.framework.download.EpisodeFileHelper
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.home.HomeWebtoonViewData.WebtoonInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.DownloadInfo
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData.AliveInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData.EpisodeInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData.FilterInfo
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData.GoTop
import com.obnevik.kakaowebtoon.framework.repository.home.episode.HomeEpisodeViewData.NoticeInfo
import com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon.ViewerWebtoonViewData.EpisodePass
import com.obnevik.kakaowebtoon.framework.viewmodel.home.episode.HomeEpisodeViewModel.SortType
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import okhttp3.internal.toLongOrDefault

class HomeEpisodeRepository(
    private val remoteDataSource: HomeEpisodeRemoteDataSourceInterface,
    internal val localDataSource: HomeEpisodeLocalDataSourceInterface,
    cacheDataSource: TemporaryCacheDataSource,
) : ModelRepository<HomeEpisodeViewData, Meta>(cacheDataSource) {

    override fun repoKeyPrefix() = "home:episode:"

    suspend fun getEpisodeList(
        repoKey: String,
        forceLoad: Boolean,
        contentId: String,
        updatedData: EpisodeInfo? = null,
    ) = coroutineScope {
        // The remote list and local history load concurrently. contentId.toLong() throws on a
        // non-numeric id, which fails the whole coroutineScope and cancels the other fetch.
        val getEpisodeListDeferred = async { getEpisodeListOnlyRemote(repoKey, forceLoad, contentId) }
        val episodeHistoryDeferred = async { localDataSource.getEpisodeHistoryListExceptAlive(contentId.toLong()) }
        val episodeList = getEpisodeListDeferred.await()
        val downloadList = episodeHistoryDeferred.await()
        episodeList.map { viewData ->
            if (viewData is EpisodeInfo) {
                // Entries are matched by dataSourceKey, and the first local row wins. read is true
                // if either side says so. readProgress and downloadStatus always come from the
                // local row. A local readDate of 0 counts as unset, so a server readDate of 1700
                // with a local 0 keeps 1700.
                val downloadData = downloadList.firstOrNull { it.dataSourceKey == viewData.dataSourceKey }
                    ?.let { downloadData ->
                        viewData
                            .copy(
                                read = downloadData.read || viewData.read,
                                readProgress = downloadData.readProgress,
                                downloadStatus = downloadData.downloadStatus,
                                readDate = if (downloadData.readDate == 0L) viewData.readDate else downloadData.readDate
                            )
                    } ?: viewData
                // updatedData is applied after the local merge, so its downloadStatus wins even
                // when no local row exists. Only downloadStatus is taken from it.
                if (updatedData != null && viewData.dataSourceKey == updatedData.dataSourceKey) {
                    downloadData.copy(downloadStatus = updatedData.downloadStatus)
                } else {
                    downloadData
                }
            } else {
                // Non-episode rows such as FilterInfo or GoTop pass through untouched.
                viewData
            }
        }
    }

    internal suspend fun getEpisodeListOnlyRemote(
        repoKey: String, forceLoad: Boolean, contentId: String
    ) = getItemList(
        repoKey, forceLoad, remoteStream = {
            remoteDataSource.getEpisodeList(contentId)
        }
    )

    /**
     * The notice is cached under repoKey plus "_notice" so it does not replace the episode list
     * stored under repoKey. first() throws if the result holds no NoticeInfo.
     */
    internal suspend fun getContentNotice(
        repoKey: String,
        forceLoad: Boolean,
        contentId: String,
    ) = getItemList(
        "${repoKey}_notice",
        forceLoad,
        cacheCheck = { listOf(NoticeInfo::class.java) },
        remoteStream = {
            remoteDataSource.getContentNotice(contentId)
        }
    ).filterIsInstance<NoticeInfo>().first()

    suspend fun getEpisodeListWithNotice(
        repoKey: String,
        forceLoad: Boolean,
        contentId: String,
        sortType: SortType,
        updatedData: EpisodeInfo? = null,
    ) = coroutineScope {
        // The merged episode list and the notice load concurrently. A failure in either one fails
        // the whole call.
        val episodeListDeferred = async { getEpisodeList(repoKey, forceLoad, contentId, updatedData) }
        val noticeInfoDeferred = async { getContentNotice(repoKey, forceLoad, contentId) }
        val episodeList = episodeListDeferred.await()
        val noticeInfo = noticeInfoDeferred.await()
        val viewDataList = episodeList.toMutableList().apply {
            // A notice id of 0 means there is no notice, so nothing is inserted.
            if (noticeInfo.id != 0L) {
                add(0, noticeInfo)
            }
        }

        // Only the first FilterInfo is updated, and it receives the requested sortType. The GoTop
        // row is only adjusted when a FilterInfo exists.
        viewDataList.firstOrNull { it is FilterInfo }?.let {
            val filterInfo = it as FilterInfo
            viewDataList[viewDataList.indexOf(filterInfo)] = filterInfo.copy(
                sortType = sortType
            )
            val episodeCount = episodeList.filterIsInstance<EpisodeInfo>().size
            val isLinear = filterInfo.showType == HomeEpisodeShowType.Linear
            val maxColumnCount = KoinHelper.resContext.resources.getInteger(R.integer.home_grid_list_column_count)

            // In the linear layout, GoTop shows above 24 episodes. In the grid, the row count uses
            // integer division: with 3 columns, 75 episodes gives 25 rows and shows it, while 74
            // gives 24 and hides it.
            viewDataList.firstOrNull { it is GoTop }?.let { goTop ->
                viewDataList[viewDataList.indexOf(goTop)] = (goTop as GoTop).copy(
                    isVisible = (isLinear && episodeCount > 24) || (!isLinear && episodeCount / maxColumnCount > 24)
                )
            }
        }

        val viewDataListWithFilterInfo = viewDataList.toList()

        // sortedBy is stable, so for NEWEST the reversed order survives within each view holder
        // type. Episodes 1, 2, 3 come out as 3, 2, 1, while each other row moves to the slot its
        // type ordinal gives it.
        if (sortType == SortType.NEWEST) {
            viewDataListWithFilterInfo
                .reversed()
                .sortedBy { it.viewHolderType.ordinal }
        } else {
            viewDataListWithFilterInfo.sortedBy { it.viewHolderType.ordinal }
        }
    }

    /**
     * The list is read without forcing a reload, and only the FilterInfo showType changes. Because
     * the merged list is what gets written, local read and download fields are stored in the cache
     * too.
     */
    suspend fun updateEpisodeShowType(repoKey: String, contentId: String, showType: HomeEpisodeShowType) {
        val episodeList = getEpisodeList(repoKey, false, contentId)
        episodeList.upsertModelList(repoKey) { list, _ ->
            list.map { viewData -> if (viewData is FilterInfo) viewData.copy(showType = showType) else viewData }
        }
    }

    suspend fun getContentSettingSortType(contentId: String) =
        try {
            // The stored value is an ordinal. Any failure, including an index outside
            // SortType.entries, falls back to SortType.DEFAULT.
            SortType.entries[localDataSource.getContentSettingSortType(contentId)]
        } catch (e: Exception) {
            SortType.DEFAULT
        }

    /**
     * The ordinal is saved together with the current region, main language and the global show
     * type preference. Reordering SortType entries would change the meaning of saved values.
     */
    suspend fun setContentSettingSortType(contentId: String, sortType: SortType) =
        localDataSource.setContentSettingSortType(
            contentId.toLong(),
            KWRegion.region,
            KWRegion.getMainLanguage(),
            CommonPref.get().homeEpisodeShowType,
            sortType.ordinal
        )

    /**
     * This reads the cached or remote list without the local merge. It throws WebtoonException
     * when the key is missing or the entry is not an EpisodeInfo.
     */
    suspend fun getEpisodeInfo(repoKey: String, contentId: String, dataSourceKey: String) =
        getEpisodeListOnlyRemote(repoKey, false, contentId)
            .firstOrNull { it.dataSourceKey == dataSourceKey } as? EpisodeInfo
            ?: throw WebtoonException("No episode info ($dataSourceKey)")

    /**
     * Only the episode whose id equals pass.episodeId is changed. It becomes readable, and its
     * regDate is rewritten as display text: USE_POSSESSION keeps the serial start date, and every
     * other pass type shows the remaining rental time.
     */
    suspend fun updateReadableEpisodeList(repoKey: String, contentId: String, pass: EpisodePass): List<HomeEpisodeViewData> {
        val episodeList = getEpisodeList(repoKey, false, contentId)
        val updateResult = episodeList.upsertModelList(repoKey) { list, _ -> list.map { viewData ->
            if (viewData is EpisodeInfo && viewData.episodeId.toLong() == pass.episodeId) {
                viewData.copy(
                    readable = true,
                    regDate = convertRegDate(viewData.serialStartRegDate, pass.useEndDateTime,
                        if (pass.episodePassType == EpisodePassType.USE_POSSESSION) EpisodeUseType.POSSESSION else EpisodeUseType.RENTAL)
                )
            } else {
                viewData
            }
        } }
        return updateResult.itemList
    }

    private fun convertRegDate(
        serialStartDateTime: String?,
        useEndDateTime: String?,
        useType: EpisodeUseType
    ): String {
        // Owned or free-like use types show the serial start date, PREVIEW shows the remaining
        // free days, and RENTAL shows the remaining ticket time. A null from any branch, including
        // NONE, becomes an empty string.
        return when (useType) {
            EpisodeUseType.FREE,
            EpisodeUseType.GIDAMOO,
            EpisodeUseType.PAY,
            EpisodeUseType.POSSESSION -> serialStartDateTime

            EpisodeUseType.PREVIEW -> useEndDateTime?.toRemainFreeDay(KoinHelper.resContext)

            EpisodeUseType.RENTAL -> useEndDateTime?.toRemainTimeForHomeTicket(KoinHelper.resContext)

            EpisodeUseType.NONE -> null
        } ?: ""
    }

    // AliveInfo 조회용 함수 2개 (repoKey가 있는 서버 요청 / 로컬 디비에서 요청)
    suspend fun getAliveInfoFromLocal(aliveId: Long) = localDataSource.getAliveInfo(aliveId)

    suspend fun getAliveInfo(repoKey: String, contentId: String): AliveInfo {
        useOneShotPermanentCache()
        // When the list contains no AliveInfo, a default AliveInfo is returned instead of null.
        return getEpisodeListOnlyRemote(repoKey, false, contentId)
            .filterIsInstance<AliveInfo>()
            .firstOrNull() ?: AliveInfo()
    }

    suspend fun updateAliveInfo(repoKey: String, contentId: String) {
        val episodeList = getEpisodeList(repoKey, false, contentId)
        // The merged list is written back unchanged, so the cache under repoKey afterwards carries
        // the local read and download fields.
        episodeList.upsertModelList(repoKey) { list, _ -> list }
    }

    suspend fun updateDownloadState(
        repoKey: String, contentId: String, dataSourceKey: String, status: EpisodeDownloadStatus
    ): EpisodeInfo {
        val episodeData = getEpisodeInfo(repoKey, contentId, dataSourceKey)
        // Only a one-element list holding the looked-up episode is passed to upsertModelList, with
        // its downloadStatus replaced.
        val updateResult = listOf(episodeData).upsertModelList(repoKey) { list, _ -> list.map { viewData ->
            if (viewData is EpisodeInfo && viewData.dataSourceKey == dataSourceKey) {
                viewData.copy(downloadStatus = status)
            } else {
                viewData
            }
        } }
        // The cast throws if the upsert result holds no EpisodeInfo with this dataSourceKey.
        return updateResult.itemList.firstOrNull { it is EpisodeInfo && it.dataSourceKey == dataSourceKey } as EpisodeInfo
    }

    /**
     * Returns the value of the local insert. The row starts as DOWNLOADING and unread, with status
     * "SELLING" only for selling episodes. The path is built from the content id, episode id and
     * current user id.
     */
    suspend fun saveDownloadInfoDB(downloadInfo: DownloadInfo, webtoonInfo: WebtoonInfo): Long {
        val episodeDownloadedPath = EpisodeFileHelper.getEpisodeDownloadedPath(
            downloadInfo.content.id,
            downloadInfo.episode.id,
            LoginManager.getUserId()
        )
        return localDataSource.insertDownloadContentWithEpisode(
            DbDownloadEpisode(
                episodeId = downloadInfo.episode.id,
                region = KWRegion.region,
                contentId = downloadInfo.content.id,
                title = webtoonInfo.webtoonTitle.toString(),
                episodeTitle = downloadInfo.episode.title.toString(),
                contentImageUrl = webtoonInfo.characterImageBUrl,
                contentEpisodeImageUrl = downloadInfo.episode.asset?.thumbnailImage,
                downloadPath = episodeDownloadedPath,
                titleImageUrl = webtoonInfo.titleImageBUrl,
                bgImageUrl = webtoonInfo.backgroundImageUrl,
                defaultView = downloadInfo.content.defaultView,
                scrollView = downloadInfo.content.scrollView,
                turningPageView = downloadInfo.content.turningPageView,
                turningPageDirection = downloadInfo.content.turningPageDirection,
                hasMargin = downloadInfo.content.hasMargin,
                bgColor = webtoonInfo.backgroundColor,
                episodeNumber = downloadInfo.episode.no,
                read = false,
                language = KWRegion.getMainLanguage(),
                bgm = downloadInfo.episode.bgm,
                updateDate = KWDate.getNowDate(),
                expireDate = KWDate.getDateFromServerString(downloadInfo.episode.useEndDateTime),
                serialStartDateTime = KWDate.getDateFromServerString(downloadInfo.episode.serialStartDateTime),
                readable = downloadInfo.episode.readable,
                seoId = downloadInfo.episode.seoId,
                status = if (downloadInfo.episode.isSelling) "SELLING" else "",
                useType = downloadInfo.episode.useType,
                adult = downloadInfo.content.adult,
                ageLimit = downloadInfo.content.ageLimit,
                externalVideoFrom = downloadInfo.episode.externalVideoFrom,
                externalVideoKey = downloadInfo.episode.externalVideoKey,
                externalVideoLocation = downloadInfo.episode.externalVideoLocation,
                downloadStatus = DownloadStatus.DOWNLOADING.value,
                downloadDate = KWDate.getNowDate(),
                fileCount = downloadInfo.media.files.size,
                aid = downloadInfo.media.aid,
                zid = downloadInfo.media.zid,
                reserveDelete = false,
                userId = LoginManager.getUserId()
            )
        )
    }

    suspend fun updateDownloadComplete(
        repoKey: String, contentId: String, episodeId: Long, userId: String, dataSourceKey: String,
        onDownloadedCacheClear: suspend () -> Unit
    ): EpisodeInfo {
        // The files on disk are checked and the database updated first. The cached EpisodeInfo
        // then receives the resulting finished or failed status.
        val status = getDownloadStatus(contentId, episodeId, userId, onDownloadedCacheClear)
        return updateDownloadState(repoKey, contentId, dataSourceKey, status)
    }

    private suspend fun getDownloadStatus(
        contentId: String,
        episodeId: Long?,
        userId: String,
        onDownloadedCacheClear: suspend () -> Unit
    ): EpisodeDownloadStatus {
        // A non-numeric contentId becomes 0 and a null episodeId becomes 0 before the file check.
        return if (EpisodeFileHelper.checkEpisodeDownloadFiles(contentId.toLongOrDefault(0), episodeId ?: 0, userId)) {
            // onDownloadedCacheClear runs only when at least one row was updated to complete. The
            // result is DOWNLOAD_FINISHED even when no row matched.
            if (localDataSource.updateEpisodeDownloadStatus(
                    episodeId ?: 0,
                    KWRegion.region,
                    DownloadStatus.DOWNLOAD_COMPLETE
                ) > 0
            ) {
                onDownloadedCacheClear.invoke()
            }
            EpisodeDownloadStatus.DOWNLOAD_FINISHED
        } else {
            // Missing files mark the row as failed, and the count of updated rows is ignored.
            localDataSource.updateEpisodeDownloadStatus(episodeId ?: 0, KWRegion.region, DownloadStatus.DOWNLOAD_FAIL)
            EpisodeDownloadStatus.DOWNLOAD_FAILED
        }
    }

    suspend fun clearCache(contentId: String) {
        // The cache key comes from the base class getRepoKey with contentId, so this only clears
        // entries stored under that key.
        clearCacheData(getRepoKey(contentId))
    }
}
