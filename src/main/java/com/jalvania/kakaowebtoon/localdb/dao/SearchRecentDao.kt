/*
 * Reads every recent-search row, in no declared order; inserts and deletes come from BaseDao.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Dao
import androidx.room.Query
import com.jalvania.kakaowebtoon.localdb.entity.DbSearchRecent

@Dao
interface SearchRecentDao : BaseDao<DbSearchRecent> {
  @Query("Select * From t_searched_recent")
  suspend fun selectAll(): List<DbSearchRecent>
}
