/*
 * Stored billing transaction row, keyed by credit id, with a product id and an optional map.
 */
package com.jalvania.billing.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "BillingTransactionEntity")
data class BillingTransactionEntity(
    @PrimaryKey val creditId: String,
    val productId: String,
    val data: HashMap<String, String>? = null,
)
