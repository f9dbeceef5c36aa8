/*
 * Wraps a server response as a generic payload plus optional metadata for kotlinx.serialization
 * decoding. Every property has a default, so absent keys decode to null, zero or false.
 */
package com.obnevik.kakaowebtoon.serverapi.data

import kotlinx.serialization.Serializable

@Serializable
data class ApiResult<T>(
    val data: T? = null,
    val meta: Meta? = null,
) {

    @Serializable
    data class Meta(
        val resultCode: String? = null,
        val sort: String? = null,
        val sortOptions: List<SortOption>? = null,
        val pagination: Pagination? = null,
        val totalRemainLicenseCount: Int = 0,
        val icons: Icons? = null,
        val responseDateTime: String? = null,
    )

    @Serializable
    data class SortOption(
        val name: String? = null,
        val value: String? = null,
        val message: String? = null,
    )

    /**
     * A missing limit or totalCount decodes to 0, while an explicit JSON null decodes to null.
     */
    @Serializable
    data class Pagination(
        val last: Boolean = false,
        val offset: Int = 0,
        val cursor: String? = null,
        val limit: Int? = 0,
        val totalCount: Int? = 0,
    )

    /**
     * Property names double as the JSON keys, so renaming one changes which key it reads.
     */
    @Serializable
    data class Icons(
        val EPISODE_TAG_RENTAL: String? = null,
        val EPISODE_TAG_POSSESSION: String? = null,
        val EPISODE_TAG_FREE: String? = null,
        val EPISODE_TAG_WAIT_FOR_FREE: String? = null,
        val CONTENT_BADGE_ADULT: String? = null,
    )
}
