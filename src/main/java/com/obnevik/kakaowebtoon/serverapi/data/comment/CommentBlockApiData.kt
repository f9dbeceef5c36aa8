/*
 * Serializable body carrying an optional user id, which defaults to null when absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.comment

import kotlinx.serialization.Serializable

@Serializable
data class CommentBlockApiData(
        val userId: String? = null
)
