/*
 * Reads an episode's file count for one language from downloadEpisodeDao, turning a null result
 * into 0.
 */
package com.jalvania.kakaowebtoon.localdb

internal suspend fun LocalDBManager.selectEpisodeFileCount(episodeId: Long, language: String): Int =
    downloadEpisodeDao.selectEpisodeFileCount(episodeId, language) ?: 0
