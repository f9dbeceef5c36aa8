/*
 * Describes one episode as a kotlinx-serializable value; every property has a default, so a
 * missing key decodes to null, 0 or false.
 */
package com.obnevik.kakaowebtoon.serverapi.data.common

import kotlinx.serialization.Serializable

@Serializable
data class Episode(
    val asset: Asset? = null,
    val id: Long = 0L,
    val serialStartDateTime: String? = null,
    val title: String? = null,
    val seoId: String? = null,
    val adult: Boolean = false,
    val useType: String? = null
) {
    /**
     * Nested asset object that carries only an optional thumbnail image string.
     */
    @Serializable
    data class Asset(
        val thumbnailImage: String? = null
    )
}
