/*
 * Saves a recent search keyword with its creation time and returns the DAO's insert result.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent

suspend fun insertSearchRecentData(keyword: String, created: Long): Long {
    return LocalDBManager.searchRecentDao.insert(
        DbSearchRecent(
            0,
            keyword,
            created
        )
    )
}
