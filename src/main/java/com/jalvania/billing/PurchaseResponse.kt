/*
 * Serializable server reply carrying a credit id and an optional string map of extra data.
 */
package com.jalvania.billing

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseResponse(
    val creditId: String,
    val data: HashMap<String, String>? = null,
)
