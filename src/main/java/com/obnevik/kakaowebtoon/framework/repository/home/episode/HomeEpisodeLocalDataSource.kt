/*
 * Reads one content's episode data from the local database and shapes it into HomeEpisodeViewData
 * types. getEpisodeHistoryListExceptAlive merges read-history rows and download rows into one
 * EpisodeInfo per episode. It checks EpisodeDownloader's current list to tell queued downloads
 * from running ones. getAliveInfo builds AliveInfo from a downloaded episode row. The other
 * methods hand their arguments straight to LocalDBManager, some swapping in KWRegion's main
 * language.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.coroutines.KDispatcher
import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.obnevik.kakaowebtoon.env.common.KWRegion
import com.obnevik.kakaowebtoon.framework.download.AliveDownloadStatus
import com.obnevik.kakaowebtoon.framework.download.EpisodeDownloader
import com.obnevik.kakaowebtoon.framework.login.LoginManager
import com.obnevik.kakaowebtoon.framework.pref.CommonPref
import com.obnevik.kakaowebtoon.framework.repository.home.download.EpisodeDownloadStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class HomeEpisodeLocalDataSource: HomeEpisodeLocalDataSourceInterface{

    override suspend fun getEpisodeHistoryListExceptAlive(contentId: Long):List<HomeEpisodeViewData.EpisodeInfo> {
        return withContext(KDispatcher.io) {
            // Keyed by numeric episodeId, so a read-history row and a download row for the same
            // episode end up as one entry.
            val resultMap = HashMap<Long, HomeEpisodeViewData.EpisodeInfo>()

            // Both queries start together on the io dispatcher, and both are awaited before any
            // merging begins.
            val episodeDbListAsync = async { LocalDBManager.selectReadHistoryEpisodes(contentId, KWRegion.getMainLanguage()) }
            val downloadListAsync = async { LocalDBManager.getEpisodeDownloadStatus(contentId, KWRegion.getMainLanguage()) }

            val episodeDbList = episodeDbListAsync.await()
            val downloadList = downloadListAsync.await()

            // Read-history rows flagged isAlive are skipped here.
            episodeDbList.filterNot { it.isAlive }.forEach {

                // 진행률: (position + 1) / fileCount 의 백분율, position 이 fileCount 보다 크면 100, 그 외에는 1.
                val episodePercent = if(it.fileCount != 0 && it.position != 0 && it.fileCount >= it.position){ ((it.position + 1f) / it.fileCount * 100).toInt()}
                else if(it.fileCount < it.position) {100}
                else{1}
                // Example: position 4 with fileCount 10 gives (5 / 10) * 100 = 50. Position 0
                // falls to the last branch and gives 1, and so does fileCount 0 with position 0. A
                // null readDate is stored as 0.
                resultMap[it.episodeId] = HomeEpisodeViewData.EpisodeInfo(
                    episodeId = it.episodeId.toString(),
                    contentId = contentId,
                    read = true,
                    readProgress = episodePercent,
                    readDate = it.readDate?.time ?: 0L
                )
            }

            // When not logged in, download rows are ignored and the result holds only read
            // history.
            if(LoginManager.isLogin()) {
                downloadList.forEach { downPendingOrStatus ->

                    val downloadingList = EpisodeDownloader.getDownloadList()
                    // EpisodeDownloader's list is fetched again for each row. A DOWNLOADING row
                    // that also appears in that list counts as awaiting, otherwise as now
                    // downloading. Rows in any other state that are not readable count as not
                    // purchased, and the rest as downloadable.
                    val downStatus = when(downPendingOrStatus.downloadStatus){
                        DownloadStatus.DOWNLOADING.value -> {
                            val isPended = downloadingList.any { downloading -> downPendingOrStatus.contentId == downloading.contentId && downPendingOrStatus.episodeId == downloading.episodeId }
                            if(isPended) EpisodeDownloadStatus.AWAITING_DOWNLOAD else EpisodeDownloadStatus.NOW_DOWNLOADING
                        }
                        DownloadStatus.DOWNLOAD_COMPLETE.value -> EpisodeDownloadStatus.DOWNLOAD_FINISHED
                        else ->{
                            if(downPendingOrStatus.readable.not()) EpisodeDownloadStatus.NOT_PURCHASED
                            else EpisodeDownloadStatus.DOWNLOADABLE
                        }
                    }

                    // An existing read entry keeps its progress and date and gains the download
                    // status. Without one, a new entry carries only ids and status. A later row
                    // with the same episodeId replaces an earlier one.
                    val episodeInfo =
                        (resultMap[downPendingOrStatus.episodeId]?.copy(downloadStatus = downStatus)
                            ?: HomeEpisodeViewData.EpisodeInfo(downloadStatus = downStatus,
                                episodeId = downPendingOrStatus.episodeId.toString(),
                                contentId = contentId))

                    resultMap[downPendingOrStatus.episodeId] = episodeInfo
                }
            }

            // Order follows the HashMap and is not sorted by episode.
            resultMap.values.toList()
        }
    }

    override suspend fun getAliveInfo(aliveId: Long): HomeEpisodeViewData.AliveInfo {

        // Throws NullPointerException when no downloaded row exists for aliveId. Unlike the
        // history method, it runs on the caller's dispatcher.
        val episodeInfoDb = LocalDBManager.selectDownloadedEpisodeCompact(aliveId, KWRegion.getMainLanguage())!!
        return HomeEpisodeViewData.AliveInfo(
            id = episodeInfoDb.episodeId,
            contentId = episodeInfoDb.contentId,
            title = episodeInfoDb.episodeTitle,
            thumbnailImageUrl = episodeInfoDb.contentEpisodeImageUrl,
            isDownload = true,
            downloadStatus = AliveDownloadStatus.COMPLETED,
            contentThumbnailUrl = episodeInfoDb.contentImageUrl
        )
    }
    override fun updateEpisodeDownloadStatus(episodeId: Long, region: String, downloadStatus: DownloadStatus): Int {
        // Uses KWRegion's main language rather than the region argument, and returns
        // LocalDBManager's result unchanged.
        return LocalDBManager.updateEpisodeDownloadStatus(episodeId, KWRegion.getMainLanguage(), downloadStatus)
    }
    override suspend fun insertDownloadContentWithEpisode(dbDownloadEpisode: DbDownloadEpisode): Long {
        return LocalDBManager.insertDownloadContentWithEpisode(dbDownloadEpisode)
    }
    override suspend fun getContentSettingSortType(contentId: String): Int {
        // toLong throws NumberFormatException when contentId is not a plain number.
        return LocalDBManager.getContentSettingSortType(contentId.toLong(), KWRegion.getMainLanguage())
    }
    override suspend fun setContentSettingSortType(
        contentId: Long,
        region: String,
        mainLanguage: String,
        episodeShowType: Int,
        sortType: Int
    ): Int {
        // Region and mainLanguage are passed through as given, not taken from KWRegion.
        return LocalDBManager.setContentSettingSortType(contentId, region, mainLanguage,
            episodeShowType, sortType)
    }
}
