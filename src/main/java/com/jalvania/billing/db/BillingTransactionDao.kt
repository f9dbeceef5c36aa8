/*
 * Room queries over the billing transaction table that write a row, look one up by product, delete
 * by credit id and list all rows.
 */
package com.jalvania.billing.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BillingTransactionDao {

    /**
     * REPLACE turns this insert into an upsert, so a row with an existing creditId overwrites the
     * stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(transaction: BillingTransactionEntity)

    @Query("SELECT * FROM BillingTransactionEntity WHERE productId = :productId")
    suspend fun findById(productId: String): BillingTransactionEntity?

    @Query("DELETE FROM BillingTransactionEntity WHERE creditId = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT * FROM BillingTransactionEntity")
    suspend fun getAllTransactions(): List<BillingTransactionEntity>
}
