/*
 * Rebuilds a DbSearchRecent from id, keyword and created, then hands it to searchRecentDao.delete
 * and returns that call's Int result.
 */
package com.jalvania.kakaowebtoon.localdb

import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent

suspend fun deleteSearchRecentData(id: Int, keyword: String, created: Long): Int = LocalDBManager.searchRecentDao.delete(DbSearchRecent(id, keyword, created))
