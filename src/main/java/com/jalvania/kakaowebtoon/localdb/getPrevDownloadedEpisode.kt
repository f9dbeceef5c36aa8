/*
 * Delegates the previous-downloaded-episode lookup for one content and language to the
 * download-episode DAO.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeShortInfo

suspend fun getPrevDownloadedEpisode(
    contentId: Long,
    episodeNumber: Int,
    language: String
): DbDownloadEpisodeShortInfo? {
    // The current time in millis is the call's fourth argument.
    return LocalDBManager.downloadEpisodeDao.getPrevDownloadedEpisode(
        contentId, episodeNumber, language, System.currentTimeMillis()
    )
}
