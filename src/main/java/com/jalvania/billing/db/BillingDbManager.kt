/*
 * Room-backed LocalDbService in which each call is passed straight to the billing DAO of one
 * database built when the manager is created.
 */
package com.jalvania.billing.db

import android.content.Context
import androidx.room.Room

class BillingDbManager(
    context: Context,
) : LocalDbService {
    /**
     * Each manager instance builds its own database object, and Room opens the file only at the
     * first query.
     */
    private val db =
        Room.databaseBuilder(
            context,
            BillingDatabase::class.java,
            "kbox-billing-db"
        ).build()

    override suspend fun upsertBillingTransaction(transaction: BillingTransactionEntity) =
        db.billingTransactionDao().upsert(transaction)

    override suspend fun findByProductIdFromTransaction(productId: String) =
        db.billingTransactionDao().findById(productId)

    override suspend fun deleteBillingTransactionByCreditId(id: Long) =
        db.billingTransactionDao().deleteById(id)
}
