package com.jalvania.kakaowebtoon.localdb

/**
 * Marks all downloaded episodes as reserved for deletion.
 *
 * @return The result of the DAO update
 */
suspend fun reserveClearDownloadedEpisodes() =
    LocalDBManager.downloadEpisodeDao.updateReserveDeleteInfoList()
