/*
 * Looks up the latest read episode for one content and language.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode
import com.obnevik.kakaowebtoon.util.exception.WebtoonException

suspend fun selectLatestReadEpisode(contentId: Long, language: String): DbEpisode {
    // A null result from the content DAO becomes a WebtoonException instead of being returned.
    return LocalDBManager.contentDao.selectLatestReadEpisode(contentId, language) ?: throw WebtoonException("No Latest read episode")
}
