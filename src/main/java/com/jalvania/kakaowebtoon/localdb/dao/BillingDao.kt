/*
 * Room queries over t_billing_requests, filtered by user id, that follow each purchase through
 * billing_state and a soft-delete flag. updateDeleteFlag only marks a row: it stays in the table
 * and is returned by selectDelete but no longer by selectNotComplete.
 */
package com.jalvania.kakaowebtoon.localdb.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvania.kakaowebtoon.localdb.entity.DbBillingRequest

@Dao
interface BillingDao : BaseDao<DbBillingRequest> {
  @Query(
    "Select * From t_billing_requests Where user_id = :userId And is_delete = 0 And (billing_state = 'REQUEST' Or billing_state = 'FAILED')"
  )
  suspend fun selectNotComplete(userId: String): List<DbBillingRequest>

  /**
   * Unlike selectNotComplete, this does not check is_delete, so soft-deleted PENDING rows are
   * returned too.
   */
  @Query("Select * From t_billing_requests Where user_id = :userId And billing_state = 'PENDING'")
  suspend fun selectPending(userId: String): List<DbBillingRequest>

  /**
   * REPLACE overwrites any stored row that has the same primary key id.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertPendingList(data: List<DbBillingRequest>)

  @Query("Update t_billing_requests Set is_delete = 1 Where id = :id")
  suspend fun updateDeleteFlag(id: Long): Int

  @Query("Select * From t_billing_requests Where user_id = :userId And is_delete = 1")
  suspend fun selectDelete(userId: String): List<DbBillingRequest>

  /**
   * Returns 0 and leaves the state unchanged when the row is soft-deleted or missing.
   */
  @Query("Update t_billing_requests Set billing_state = :state Where id = :id And is_delete = 0")
  suspend fun updateState(id: Long, state: String): Int
}
