/*
 * Holds a completed billing payment's identifiers, amounts and currency as a data class that
 * kotlinx.serialization can decode.
 */
package com.obnevik.kakaowebtoon.serverapi.data.billing

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode; a missing amount reads as 0.0, like a real
 * zero.
 */
@Serializable
data class CompleteApiData(
    val siteCode: String? = null,
    val userId: String? = null,
    val paymentId: String? = null,
    val orderId: String? = null,
    val totalPrice: Double = 0.0,
    val giveAmount: Double = 0.0,
    val totalAmount: Double = 0.0,
    val currency: String? = null,
)
