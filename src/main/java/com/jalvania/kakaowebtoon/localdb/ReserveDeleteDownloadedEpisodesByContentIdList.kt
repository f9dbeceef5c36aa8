package com.jalvania.kakaowebtoon.localdb

/**
 * Marks all downloaded episodes of multiple contents as reserved for deletion.
 *
 * This is a batch version of [reserveDeleteDownloadedEpisodesByContent]. First
 * removes all media files associated with the contents' episodes, then marks
 * the episodes themselves as reserved for deletion.
 *
 * @param contentIdList The list of content IDs to mark for deletion
 * @param language Language code to filter by
 * @return The result of the DAO update
 */
suspend fun reserveDeleteDownloadedEpisodesByContentIdList(
    contentIdList: List<Long>,
    language: String
): Int {
    // Media files for every listed content are removed before any episode is marked. A failure
    // here leaves all episodes unmarked.
    LocalDBManager.downloadMediaFileDao.deleteEpisodeMediaFilesByContentIdList(
        contentIdList, language
    )
    // Only this call's count is returned; the media deletion's result is discarded.
    return LocalDBManager.downloadEpisodeDao.reserveDeleteDownloadedEpisodesByContentIdList(
        contentIdList, language
    )
}
