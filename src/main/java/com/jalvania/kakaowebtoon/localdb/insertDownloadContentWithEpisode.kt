package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbDownloadEpisode

suspend fun insertDownloadContentWithEpisode(content: DbDownloadEpisode): Long {
    // Insert only when no existing row was updated
    if (LocalDBManager.downloadEpisodeDao.update(content.getUpdateData()) < 1) {
        LocalDBManager.downloadEpisodeDao.insert(content)
    }
    // Returns 1 whether the row was updated or newly inserted.
    return 1
}
