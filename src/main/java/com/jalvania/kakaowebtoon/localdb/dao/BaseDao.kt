/*
 * Room insert, update and delete for entity T; insert returns the new rowid, update and delete
 * return affected-row counts.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

interface BaseDao<T> {
  @Insert
  fun insert(data: T): Long

  @Update
  fun update(data: T): Int

  @Delete
  fun delete(data: T): Int
}
