package com.jalvania.kakaowebtoon.localdb

/**
 * Marks specific downloaded episodes as reserved for deletion.
 *
 * First removes all media files associated with the episodes, then marks
 * the episodes themselves as reserved for deletion.
 *
 * @param episodeIdList The list of episode IDs to mark for deletion
 * @param language Language code to filter by
 * @return The result of the DAO update
 */
suspend fun reserveDeleteDownloadedEpisodeList(
    episodeIdList: List<Long>,
    language: String
): Int {
    // Media files are removed before the episodes are marked. If this call throws, no episode gets
    // marked.
    LocalDBManager.downloadMediaFileDao.deleteEpisodeMediaFilesByEpisodeIdList(
        episodeIdList, language
    )
    // Only this count is returned; the number of media rows deleted is dropped.
    return LocalDBManager.downloadEpisodeDao.reserveDeleteDownloadedEpisodeList(
        episodeIdList, language
    )
}
