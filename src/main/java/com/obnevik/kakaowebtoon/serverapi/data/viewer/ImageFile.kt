/*
 * Serializable image record whose width and height default to 0 and whose url defaults to null
 * when a field is missing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.Serializable

@Serializable
data class ImageFile(
    val width: Int = 0,
    val height: Int = 0,
    val url: String? = null,
)
