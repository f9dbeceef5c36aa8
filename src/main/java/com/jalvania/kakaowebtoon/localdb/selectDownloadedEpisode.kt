package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeInfoForViewer

/**
 * Null when no download matches this episode and language.
 */
internal suspend fun LocalDBManager.selectDownloadedEpisode(episodeId: Long, language: String): DbDownloadEpisodeInfoForViewer? =
    downloadEpisodeDao.selectDownloadedEpisode(episodeId, language)
