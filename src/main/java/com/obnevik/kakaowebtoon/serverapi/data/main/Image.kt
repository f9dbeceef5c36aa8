/*
 * Kotlinx-serializable image entry; when fields are missing, the circle flag defaults to false and
 * the URL to null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val circleImage: Boolean? = false,
    val url: String? = null
)
