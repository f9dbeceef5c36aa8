/*
 * Describes one credit and, once known, its Play purchase fields: quantity, order id, token, raw
 * JSON, signature and extras.
 */
package com.jalvania.billing

import java.util.HashMap

data class BillingData(
    val creditId: String,
    val productId: String? = null,
    val quantity: Int? = null,
    val orderId: String? = null,
    val purchaseToken: String? = null,
    val originalJson: String? = null,
    val signature: String? = null,
    val extras: HashMap<String, String>? = null
)
