/*
 * Serializable body carrying an optional URL, which defaults to null when absent.
 */
package com.obnevik.kakaowebtoon.serverapi.data.comment

import kotlinx.serialization.Serializable

@Serializable
data class CommentReportApiData(
        val url: String? = null
)
