/*
 * Serializable image size and url; any field absent from the input defaults to zero or null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class ImageFile(
    val width: Int = 0,
    val height: Int = 0,
    val url: String? = null
)
