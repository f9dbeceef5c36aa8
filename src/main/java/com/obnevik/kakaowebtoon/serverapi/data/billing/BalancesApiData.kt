/*
 * Carries a user's event, mileage, real and total balance amounts as a serializable data class.
 */
package com.obnevik.kakaowebtoon.serverapi.data.billing

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode to these defaults: zero for amounts and null for ids.
 */
@Serializable
data class BalancesApiData(
    val userId: String? = null,
    val eventAmount: Long = 0L,
    val mileageAmount: Long = 0L,
    val realAmount: Long = 0L,
    val siteCode: String? = null,
    val totalAmount: Long = 0L
)
