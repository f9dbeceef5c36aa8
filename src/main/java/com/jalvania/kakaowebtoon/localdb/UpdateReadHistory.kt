/*
 * Records the reading of an episode with two DAO updates: first the content's read history, then
 * the episode's position and its login and sync flags.
 */
package com.jalvania.kakaowebtoon.localdb

suspend fun updateReadHistory(
    contentId: Long,
    episodeId: Long,
    date: Long,
    language: String,
    position: Int,
    isLogin: Boolean,
    historySync: Boolean
): Int {
    LocalDBManager.contentDao.updateContentReadHistory(
        contentId,
        episodeId,
        date,
        language
    )
    // Only this second update's count is returned; the content update's result is dropped.
    return LocalDBManager.contentDao.updateEpisodeReadHistory(
        episodeId,
        position,
        date,
        language,
        isLogin,
        historySync
    )
}
