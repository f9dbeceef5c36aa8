package com.jalvania.kakaowebtoon.localdb

/**
 * Marks all downloaded episodes of a content as reserved for deletion.
 *
 * First removes all media files associated with the content's episodes, then
 * marks the episodes themselves as reserved for deletion.
 *
 * @param contentId The ID of the content to mark for deletion
 * @param language Language code to filter by
 * @return The result of the DAO update
 */
suspend fun reserveDeleteDownloadedEpisodesByContent(
    contentId: Long,
    language: String
): Int {
    // Media files go first. An exception here skips the marking below entirely.
    LocalDBManager.downloadMediaFileDao.deleteEpisodeMediaFilesByContent(
        contentId, language
    )
    // The returned value comes only from this episode update, not from the media deletion.
    return LocalDBManager.downloadEpisodeDao.reserveDeleteDownloadedEpisodesByContent(
        contentId, language
    )
}
