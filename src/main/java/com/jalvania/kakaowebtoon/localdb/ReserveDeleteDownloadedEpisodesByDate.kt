package com.jalvania.kakaowebtoon.localdb

import java.util.Date

/**
 * Marks old downloaded episodes as reserved for deletion based on a cutoff date.
 *
 * Episodes are only marked if [check] is true.
 *
 * @param check Whether to perform the expiration check
 * @param nowDateMinus10 The reference cutoff date
 * @return The number reported by the DAO update, or `0` when [check] is false
 */
suspend fun reserveDeleteDownloadedEpisodesByDate(
    check: Boolean,
    nowDateMinus10: Date
): Int {
    // When check is false, the DAO is never called and 0 is returned.
    if (!check) return 0
    // The cutoff is passed as epoch milliseconds from Date.time.
    return LocalDBManager.downloadEpisodeDao.updateReserveDeleteInfoByDate(
        nowDateMinus10.time
    )
}
