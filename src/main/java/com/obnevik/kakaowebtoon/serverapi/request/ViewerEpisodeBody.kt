/*
 * Serializable request body whose five fields are all required, since none has a default.
 */
package com.obnevik.kakaowebtoon.serverapi.request

import kotlinx.serialization.Serializable

@Serializable
data class ViewerEpisodeBody(
    val id: Long,
    val type: String,
    val nonce: String,
    val timestamp: Long,
    val download: Boolean,
)
