/*
 * Serializable request body of five nullable strings; each defaults to null, so decoding tolerates
 * missing keys.
 */
package com.obnevik.kakaowebtoon.serverapi.request

import kotlinx.serialization.Serializable

@Serializable
data class BillingCompleteBody(
    val siteCode: String? = null,
    val userId: String? = null,
    val paymentId: String? = null,
    val purchaseToken: String? = null,
    val orderId: String? = null,
)
