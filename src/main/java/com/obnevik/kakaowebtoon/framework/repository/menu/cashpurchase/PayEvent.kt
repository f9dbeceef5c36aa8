/*
 * Holds one payment event as an immutable value that kotlinx.serialization can encode and decode.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.cashpurchase

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields missing from the input decode as null strings or 0.0
 * numbers.
 */
@Serializable
data class PayEvent (
        val eventName: String? = null,
        val eventDesc: String? = null,
        val eventType: String? = null,
        val amountType: String? = null,
        val ratio: Double = 0.0,
        val amount: Double = 0.0,
        val originalPrice: Double = 0.0,
        val eventEndDt: String? = null
)
