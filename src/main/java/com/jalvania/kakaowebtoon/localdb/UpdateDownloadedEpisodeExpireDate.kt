/*
 * Stores a downloaded episode's expiry time, and also writes the use type when one is given.
 */
package com.jalvania.kakaowebtoon.localdb

import java.util.Date

suspend fun updateDownloadedEpisodeExpireDate(
    useType: String?,
    id: Long,
    language: String,
    expireDate: Date?
): Int {
    // A null expiry date is written as 0L, not as null.
    val expireDateLong = expireDate?.time ?: 0L
    // A null useType selects the expiry-only DAO update.
    return if (useType == null) {
        LocalDBManager.downloadEpisodeDao.updateDownloadedEpisodeExpireDate(
            id,
            language,
            expireDateLong
        )
    } else {
        LocalDBManager.downloadEpisodeDao.updateDownloadedEpisodeExpireDateAndUseType(
            id,
            language,
            expireDateLong,
            useType
        )
    }
}
