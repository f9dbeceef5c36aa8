/*
 * Holds a user's billing balance breakdown for kotlinx serialization; every property has a
 * default, so keys absent from the input decode to null, zero or false.
 */
package com.obnevik.kakaowebtoon.serverapi.data.billing

import kotlinx.serialization.Serializable

/**
 * The firstExpirableDt date stays a raw string and is not parsed.
 */
@Serializable
data class BalancesDetailApiData(
    val userId: String? = null,
    val autoPayBenefitRatio: Int = 0,
    val autoPayInUse: Boolean = false,
    val eventAmount: Long = 0L,
    val expirableAmount: Long = 0L,
    val firstExpirableAmount: Long = 0L,
    val firstExpirableDt: String? = null,
    val mileageAmount: Long = 0L,
    val realAmount: Long = 0L,
    val siteCode: String? = null,
    val totalAmount: Long = 0L
)
