/*
 * Stores an adult-check time for one content and language.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbContent
import java.util.Date

/**
 * An update count of 1 or more is returned as a Long; otherwise the insert's result is returned,
 * for a new row with an empty title and the current date.
 */
suspend fun updateAdultCheckDateTime(region: String, contentId: Long, language: String, adultCheckDateTime: Long): Long {
    // Insert a new content row when no existing row was updated
    return LocalDBManager.contentDao.updateAdultCheckDateTime(contentId, language, adultCheckDateTime).takeIf { it >= 1 }?.toLong()
            ?: LocalDBManager.contentDao.insert(DbContent(
                contentId = contentId,
                region = region,
                title = "",
                language = language,
                updateDate = Date(),
                adultCheckDateTime = adultCheckDateTime))
}
