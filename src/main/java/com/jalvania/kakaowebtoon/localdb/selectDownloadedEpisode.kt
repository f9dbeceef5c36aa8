package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfoForViewer

/**
 * The return type is non-null, so callers get no null for this episode and language.
 */
internal suspend fun LocalDBManager.selectDownloadedEpisode(episodeId: Long, language: String): DbDownloadEpisodeInfoForViewer =
    downloadEpisodeDao.selectDownloadedEpisode(episodeId, language)
