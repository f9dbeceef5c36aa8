/*
 * Holds a viewer response as two optional parts, an episode and its content, decoded with
 * kotlinx.serialization. Every property has a default, so JSON that omits any key still decodes,
 * filling in zero, false or null.
 */
package com.obnevik.kakaowebtoon.serverapi.data.viewer

import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Both parts default to null, so callers must null-check before reading either one.
 */
@Serializable
data class ViewerEpisodeApiData(
    val episode: Episode? = null,
    val content: Content? = null
) {
    /**
     * An absent scrollView or turningPageDirection reads as true, while the other absent flags
     * read as false.
     */
    @Serializable
    data class Content(
        val id: Long = 0L,
        val seoId: String? = null,
        val ageLimit: Int = 0,

        val defaultView: String? = null,
        val scrollView: Boolean = true,
        val turningPageView: Boolean = false,
        val turningPageDirection: Boolean = true,
        val hasMargin: Boolean = false,

        val featuredCharacterImageA: String? = null,
        val language: String? = null,
        val adult: Boolean = false,

        val title: String? = null,
        val badges: List<Badge>? = null,
        val status: String? = null
    )
    /**
     * An absent numeric id or counter decodes as 0, so 0 cannot be told apart from a missing key.
     * Date-time fields stay unparsed strings.
     */
    @Serializable
    data class Episode(
        val id: Long = 0L,
        val no: Int = 0,
        val title: String? = null,
        val seoId: String? = null,
        val status: String? = null,
        val serialStartDateTime: String? = null,
        val useType: String? = null,
        val read: Boolean = false,
        val readable: Boolean = false,
        val asset: Asset? = null,
        val viewerAsset: ViewerAsset? = null,
        val contentId: Long = 0L,
        val seasonEpisodeNo: Int = 0,
        val seasonNo: Int = 0,
        val ageLimit: Int = 0,
        val adult: Boolean = false,
        val useStartDateTime: String? = null,
        val useEndDateTime: String? = null,
        val responseDateTime: String? = null
    )
}
