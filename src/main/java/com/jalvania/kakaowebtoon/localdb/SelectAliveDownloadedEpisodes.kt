package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfo

/**
 * Retrieves all downloaded episodes that are still alive.
 *
 * @param language The language code to filter by
 * @return A list of downloaded episode metadata
 */
suspend fun selectAliveDownloadedEpisodes(
    language: String
): List<DbDownloadEpisodeInfo> = LocalDBManager.downloadEpisodeDao.selectAliveDownloadedEpisodes(
    language
)
