/*
 * Serializable attribute record whose fields all have defaults, so absent JSON keys decode to
 * null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

@Serializable
data class Attribute(
    val id: String? = null,
    val operationId: String? = null,
    val key: String? = null,
    val components: Component? = null
)
