/*
 * Serializable request body carrying an optional user id and news id.
 */
package com.obnevik.kakaowebtoon.serverapi.request

import kotlinx.serialization.Serializable

@Serializable
data class NewsReadBody(
    val userId: String? = null,
    val id: String? = null,
)
