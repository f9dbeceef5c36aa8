/*
 * Decodes an event result's two messages and optional prize; absent keys become null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
data class Result(
    val additionalMessage: String? = null,
    val message: String? = null,
    val prize: Prize? = null
)
