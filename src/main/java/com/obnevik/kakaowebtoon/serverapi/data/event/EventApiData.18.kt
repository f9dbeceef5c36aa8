/*
 * Describes serializable event payload shapes: a top-level event plus nested union and video
 * module records, each of which can decode with missing keys because every field has a default.
 */
package com.obnevik.kakaowebtoon.serverapi.data.event

import kotlinx.serialization.Serializable

@Serializable
data class EventApiData(
    val eventSingleId: Long = 0,
    val title: String? = null
) {
    @Serializable
    data class UnionModule(
        val id: Long = 0,
        val title: String? = null,
        val description: String? = null,
        val modules: List<Modules>? = null
    )

    @Serializable
    data class VideoModule(
        val id: Long = 0,
        val title: String? = null,
        val description: String? = null,
        val isStreaming: Boolean = false,
        val externalVideoKey: String? = null,
        val externalVideoFrom: String? = null
    )
}
