/*
 * Upserts a media file by trying an update and inserting only when it touched no row.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbMediaFile

suspend fun insertEpisodeMediaFile(file: DbMediaFile?): Long {
    if (file != null && LocalDBManager.downloadMediaFileDao.update(file.getUpdateData()) < 1) {
        LocalDBManager.downloadMediaFileDao.insert(file)
    }
    // Returns 1 even when file is null and nothing was written.
    return 1
}
