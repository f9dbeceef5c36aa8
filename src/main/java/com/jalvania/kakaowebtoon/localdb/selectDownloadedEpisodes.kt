/*
 * Returns the DbDownloadEpisodeInfo rows for one content id and language, leaving the whole query
 * to downloadEpisodeDao.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfo

internal suspend fun LocalDBManager.selectDownloadedEpisodes(contentId: Long, language: String): List<DbDownloadEpisodeInfo> =
    downloadEpisodeDao.selectDownloadedEpisodes(contentId, language)
