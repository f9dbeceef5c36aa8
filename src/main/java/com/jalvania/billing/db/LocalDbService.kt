/*
 * Suspend-only storage contract for billing transactions, implemented by BillingDbManager on top
 * of Room.
 */
package com.jalvania.billing.db

interface LocalDbService {

    suspend fun upsertBillingTransaction(transaction: BillingTransactionEntity)

    suspend fun findByProductIdFromTransaction(productId: String): BillingTransactionEntity?

    suspend fun deleteBillingTransactionByCreditId(id: Long)
}
