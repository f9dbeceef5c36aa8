/*
 * Declares the local episode store for HomeEpisodeViewData, extending LocalViewDataSource. It
 * covers merged read and download history, alive-episode lookup, download status updates and
 * inserts, and per-content sort settings. All calls are suspend except
 * updateEpisodeDownloadStatus, which callers must keep off the main thread themselves.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode
import com.jalvania.kakaowebtoon.localdb.entity.DownloadStatus
import com.obnevik.kakaowebtoon.framework.repository.LocalViewDataSource

interface HomeEpisodeLocalDataSourceInterface: LocalViewDataSource<HomeEpisodeViewData> {
    suspend fun getEpisodeHistoryListExceptAlive(contentId: Long): List<HomeEpisodeViewData.EpisodeInfo>
    suspend fun getAliveInfo(aliveId: Long):HomeEpisodeViewData.AliveInfo
    fun updateEpisodeDownloadStatus(episodeId: Long, region: String, downloadStatus: DownloadStatus):Int
    suspend fun insertDownloadContentWithEpisode(dbDownloadEpisode: DbDownloadEpisode):Long
    suspend fun getContentSettingSortType(contentId: String):Int
    suspend fun setContentSettingSortType(
        contentId: Long,
        region: String,
        mainLanguage: String,
        episodeShowType: Int,
        sortType: Int
    ): Int
}
