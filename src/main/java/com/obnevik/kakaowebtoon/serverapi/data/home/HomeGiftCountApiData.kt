/*
 * Decoded count payload; a response without the count field deserializes to zero instead of
 * failing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class HomeGiftCountApiData(
    val count: Int = 0
)
