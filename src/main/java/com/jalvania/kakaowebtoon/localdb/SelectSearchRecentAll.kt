/*
 * Returns all recent-search rows from the search DAO as given.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent

suspend fun selectSearchRecentAll(): List<DbSearchRecent> {
    return LocalDBManager.searchRecentDao.selectAll()
}
