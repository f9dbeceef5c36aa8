package com.obnevik.kakaowebtoon.serverapi.data.billing

import kotlinx.serialization.Serializable

/**
 * Reply to a billing request (BillingApi.request): the payment id the purchase is completed with.
 * Every field has a default, so missing keys decode as null.
 */
@Serializable
data class RequestApiData(
    val siteCode: String? = null,
    val userId: String? = null,
    val paymentId: String? = null,
)
