/*
 * Forwards a content ID and language to the content DAO and returns its episode read-history rows.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeReadHistory

suspend fun selectReadHistoryEpisodes(contentId: Long, language: String): List<DbEpisodeReadHistory> {
    return LocalDBManager.contentDao.selectReadHistoryEpisodes(contentId, language)
}
