/*
 * Platform reply to a credit request, carrying the new credit id.
 */
package com.jalvania.billing

import kotlinx.serialization.Serializable

@Serializable
data class CreditResponse(
    val creditId: String
)
