package com.jalvania.kakaowebtoon.localdb

/**
 * Retrieves the datetime when adult content verification was performed for a specific content.
 *
 * @param contentId The unique ID of the content to check
 * @param language The language code for which to check verification
 * @return The stored verification timestamp, or `0` if none is stored
 */
suspend fun selectAdultCheckDateTime(
    contentId: Long,
    language: String
) = LocalDBManager.contentDao.selectAdultCheckDateTime(
    contentId, language
).firstOrNull() ?: 0L
