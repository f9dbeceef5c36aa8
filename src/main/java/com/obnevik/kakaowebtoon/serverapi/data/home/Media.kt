/*
 * Serializable media record holding codec fields and an optional list of ImageFile entries;
 * missing fields decode to zero or null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.home

import kotlinx.serialization.Serializable

@Serializable
data class Media(
    val totalSize: Long = 0,
    val aid: String? = null,
    val zid: String? = null,
    val container: String? = null,
    val codec: String? = null,
    val files: List<ImageFile>? = null
)
