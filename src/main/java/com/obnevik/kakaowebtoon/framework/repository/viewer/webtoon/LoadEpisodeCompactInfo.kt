/*
 * Fetches a downloaded episode's compact viewer record from the local database, in the main
 * language only.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeCompactInfoForViewer
import com.obnevik.kakaowebtoon.env.common.KWRegion

/**
 * loads minimum info of given episode from localDB.
 */
suspend fun loadEpisodeCompactInfo(episodeId: Long): DbDownloadEpisodeCompactInfoForViewer {
    // The !! throws when no row exists, so the id must belong to a downloaded episode.
    return LocalDBManager.selectDownloadedEpisodeCompact(episodeId, KWRegion.getMainLanguage())!!
}
