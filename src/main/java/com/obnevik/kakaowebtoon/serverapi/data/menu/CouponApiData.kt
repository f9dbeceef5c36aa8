/*
 * Holds three serializable boolean flags, each decoded as false when absent from input.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu

import kotlinx.serialization.Serializable

@Serializable
data class CouponApiData(
    val additionalProp1: Boolean = false,
    val additionalProp2: Boolean = false,
    val additionalProp3: Boolean = false
)
