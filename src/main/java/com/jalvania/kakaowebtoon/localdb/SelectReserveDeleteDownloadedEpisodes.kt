/*
 * Returns the downloaded episodes that the download DAO lists as reserved for deletion, without
 * filtering.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbReserveDeleteInfo

suspend fun selectReserveDeleteDownloadedEpisodes(): List<DbReserveDeleteInfo> {
    return LocalDBManager.downloadEpisodeDao.selectReserveDeleteDownloadedEpisodes()
}
