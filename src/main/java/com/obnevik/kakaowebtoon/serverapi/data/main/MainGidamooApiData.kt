/*
 * Declares kotlinx.serialization classes for one section of an API response. The outer object
 * holds section identifiers, a GidamooInfo pair of counts and a list of card groups; each group
 * holds cards, and each card wraps a CardContent. All properties have defaults, so absent keys
 * decode as null, zero or false rather than failing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.common.PromotionInfo
import kotlinx.serialization.Serializable

@Serializable
data class MainGidamooApiData(
    val id: String? = null,
    val title: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val gidamoo: GidamooInfo? = null,
    val cardGroups: List<CardGroup>? = null,
) {
    /**
     * Both counts default to 0, so an absent key and a real zero decode identically.
     */
    @Serializable
    data class GidamooInfo(
        val period: Int = 0,
        val availableEpisodeCount: Int = 0,
    )

    /**
     * cards is null when the key is absent and empty only when the input sends an empty array.
     */
    @Serializable
    data class CardGroup(
        val cards: List<CardData>? = null,
    )

    @Serializable
    data class CardData(
        val id: String? = null,
        val key: String? = null,
        val content: CardContent? = null,
        val additional: Additional? = null,
    )

    /**
     * Image fields stay raw strings, and ageLimit 0, newContent false and adult false are also
     * what absent keys yield.
     */
    @Serializable
    data class CardContent(
        val id: String? = null,
        val title: String? = null,
        val placement: String? = null,
        val featuredCharacterAnimation: String? = null,
        val featuredCharacterAnimationFirstFrame: String? = null,
        val featuredCharacterAnimationLastFrame: String? = null,
        val featuredCharacterImageA: String? = null,
        val featuredCharacterImageB: String? = null,
        val titleImageA: String? = null,
        val titleImageAHeight: Int = 0,
        val titleImageB: String? = null,
        val backgroundImage: String? = null,
        val backgroundColor: String? = null,
        val decorationImage: String? = null,
        val anchorImage: String? = null,
        val badges: List<Badge>? = null,
        val authors: List<Author>? = null,
        val catchphraseThreeLines: String? = null,
        val ageLimit: Int = 0,
        val ipPromotionVideo: PromotionInfo? = null,
        val newContent: Boolean = false,
        val adult: Boolean = false,
    )
}
