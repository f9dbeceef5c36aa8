/*
 * Returns the DbDownloadEpisodeContentInfo rows that downloadEpisodeDao selects for one language,
 * passing the language straight through.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeContentInfo

internal suspend fun LocalDBManager.selectDownloadedEpisodeContentInfoAll(language: String): List<DbDownloadEpisodeContentInfo> =
    downloadEpisodeDao.selectDownloadedEpisodeContentInfoAll(language)
