/*
 * Fetches number info for one downloaded episode by id and language, passing the DAO's nullable
 * result through unchanged.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeNumberInfo

suspend fun getEpisodeNumberFromDownloadDB(
    episodeId: Long,
    language: String
): DbEpisodeNumberInfo? {
    return LocalDBManager.downloadEpisodeDao.selectDownloadedEpisodeNumber(
        episodeId,
        language
    )
}
