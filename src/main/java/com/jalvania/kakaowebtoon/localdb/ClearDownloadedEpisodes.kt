/*
 * Calls the media-file DAO's clearDownloadMediaFiles first, then returns the Int from the
 * download-episode DAO's updateReserveDeleteInfoList.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun clearDownloadedEpisodes(): Int {
    LocalDBManager.downloadMediaFileDao.clearDownloadMediaFiles()
    return LocalDBManager.downloadEpisodeDao.updateReserveDeleteInfoList()
}
