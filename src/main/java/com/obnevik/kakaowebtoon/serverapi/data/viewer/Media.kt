/*
 * Decodes a viewer media JSON object into size, ids, container, codec and image files via
 * kotlinx.serialization.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode; totalSize falls back to 0, but an explicit
 * JSON null yields null.
 */
@Serializable
data class Media(
    @SerialName("totalSize") val totalSize: Long? = 0,
    @SerialName("aid") val aid: String? = null,
    @SerialName("zid") val zid: String? = null,
    @SerialName("container") val container: String? = null,
    @SerialName("codec") val codec: String? = null,
    @SerialName("files") val files: List<ImageFile>? = null
)
