package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbEpisodeViewPosition

/**
 * Null when no row matches; the position is read per episode and language.
 */
internal suspend fun LocalDBManager.selectEpisodeViewPosition(episodeId: Long, language: String): DbEpisodeViewPosition? =
    contentDao.selectEpisodeViewPosition(episodeId, language)
