/*
 * Upserts viewer content and episode rows independently, each by an update and, when that changes
 * no row, an insert.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbContent
import com.jalvania.kakaowebtoon.localdb.entity.DbEpisode

suspend fun insertViewerContentWithEpisode(
    content: DbContent?,
    episode: DbEpisode?
): Long {
    if (content != null && LocalDBManager.contentDao.updateContent(content.updateData) < 1) {
        LocalDBManager.contentDao.insert(content)
    }
    // Runs whether or not the content step wrote anything; a null episode is skipped.
    if (episode != null && LocalDBManager.contentDao.updateEpisode(episode.getUpdateData()) < 1) {
        LocalDBManager.contentDao.insert(episode)
    }

    // Returns 1 even if both arguments are null and nothing is written.
    return 1
}
