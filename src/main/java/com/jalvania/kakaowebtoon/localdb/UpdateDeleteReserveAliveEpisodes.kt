/*
 * Passes alive episode ids and a language straight to the download episode DAO's update, returning
 * its count.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun updateDeleteReserveAliveEpisodes(
    aliveIds: List<Long>,
    language: String
): Int {
    return LocalDBManager.downloadEpisodeDao.updateDeleteReserveAliveEpisodes(
        aliveIds,
        language
    )
}
