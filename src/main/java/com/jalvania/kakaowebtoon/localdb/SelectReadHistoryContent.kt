/*
 * Passes the language unchanged to the content DAO's read-history content query.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.ContentWithEpisodes

suspend fun selectReadHistoryContent(language: String): List<ContentWithEpisodes> {
    return LocalDBManager.contentDao.selectReadHistoryContent(language)
}
