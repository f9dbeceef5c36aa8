/*
 * Queries the local database for the previous downloaded episode of a content in the main
 * language, never throwing: any failure yields a placeholder.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.jalvania.kakaowebtoon.localdb.LocalDBManager
import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisodeShortInfo
import com.obnevik.kakaowebtoon.env.common.KWRegion

/**
 * Load previous downloaded episode from localDB.
 *
 * @return a placeholder with episodeId -1 if loading fails
 */
suspend fun loadPrevDownloadedEpisode(contentId: Long, episodeNumber: Int): DbDownloadEpisodeShortInfo {
    return try {
        // A missing row makes !! throw, so absence and query errors both end in the catch.
        LocalDBManager.getPrevDownloadedEpisode(contentId, episodeNumber, KWRegion.getMainLanguage())!!
    } catch (e: Exception) {
        DbDownloadEpisodeShortInfo(
            episodeId = -1L,
            region = KWRegion.region,
            contentId = contentId,
        )
    }
}
