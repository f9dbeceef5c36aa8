/*
 * Delegates straight to the download-episode DAO to read status rows for one content and language.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeDownloadStatusInfo

suspend fun getEpisodeDownloadStatus(
    contentId: Long,
    language: String
): List<DbEpisodeDownloadStatusInfo> {
    return LocalDBManager.downloadEpisodeDao.selectEpisodeDownloadStatus(contentId, language)
}
