/*
 * Looks up the compact viewer record for one episode and language through downloadEpisodeDao,
 * passing a null result straight back.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeCompactInfoForViewer

internal suspend fun LocalDBManager.selectDownloadedEpisodeCompact(episodeId: Long, language: String): DbDownloadEpisodeCompactInfoForViewer? =
    downloadEpisodeDao.selectDownloadedEpisodeCompact(episodeId, language)
