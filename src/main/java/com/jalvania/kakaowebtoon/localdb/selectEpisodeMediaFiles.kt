/*
 * Returns the DbMediaFile rows that downloadMediaFileDao.selectDownloadedEpisodes gives for one
 * episode id and language.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile

internal suspend fun LocalDBManager.selectEpisodeMediaFiles(episodeId: Long, language: String): List<DbMediaFile> =
    downloadMediaFileDao.selectDownloadedEpisodes(episodeId, language)
