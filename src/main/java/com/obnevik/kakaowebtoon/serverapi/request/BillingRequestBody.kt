/*
 * Holds the fields of a billing request body as a serializable data class in which every field is
 * nullable and defaults to null.
 */
package com.obnevik.kakaowebtoon.serverapi.request

import kotlinx.serialization.Serializable

/**
 * Because each field has a default, kotlinx.serialization accepts input that omits any of them
 * when decoding.
 */
@Serializable
data class BillingRequestBody (
    val siteCode: String? = null,
    val userId: String? = null,
    val iapProductId: String? = null,
    val payItemId: String? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val payDesc: String? = null,
    val requestKey: String? = null,
    val checkSum: String? = null
)
