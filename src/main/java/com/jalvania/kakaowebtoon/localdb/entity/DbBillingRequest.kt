/*
 * Room entity for t_billing_requests: one purchase request per row, read and changed through
 * BillingDao by user_id, billing_state and is_delete.
 */
package com.jalvania.kakaowebtoon.localdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to 1, so rows need distinct ids before insertion. billingState holds the strings
 * BillingDao matches (REQUEST, FAILED, PENDING), and isDelete is stored as 0 or 1 for its
 * is_delete checks. The defaultValue entries are SQL column defaults, separate from the Kotlin
 * defaults.
 */
@Entity(tableName = "t_billing_requests")
data class DbBillingRequest(
  @PrimaryKey @ColumnInfo(name = "id") var id: Long = 1L,
  @ColumnInfo(name = "sku_id", defaultValue = "NULL") var skuId: String? = null,
  @ColumnInfo(name = "price", defaultValue = "0.0") var price: Double = 0.toDouble(),
  @ColumnInfo(name = "quantity", defaultValue = "1") var quantity: Int = 1,
  @ColumnInfo(name = "siteCode", defaultValue = "NULL") var siteCode: String? = null,
  @ColumnInfo(name = "user_id", defaultValue = "NULL") var userId: String? = null,
  @ColumnInfo(name = "payment_id", defaultValue = "NULL") var paymentId: String? = null,
  @ColumnInfo(name = "purchase_token", defaultValue = "NULL") var purchaseToken: String? = null,
  @ColumnInfo(name = "order_id", defaultValue = "NULL") var orderId: String? = null,
  @ColumnInfo(name = "amount", defaultValue = "0.0") var amount: Double = 0.toDouble(),
  @ColumnInfo(name = "billing_state", defaultValue = "REQUEST") var billingState: String = "REQUEST",
  @ColumnInfo(name = "is_delete", defaultValue = "0") var isDelete: Boolean = false
)
