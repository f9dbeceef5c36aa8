/*
 * Describes the main-screen top response as nested kotlinx-serializable classes: the response
 * holds sections, each section holds card groups, each group holds cards, and each card carries
 * one content record. Every property has a default, so JSON that omits any key still decodes,
 * leaving null, zero or false in its place.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.ranking.MainRankingApiData
import kotlinx.serialization.Serializable

@Serializable
data class MainTopApiData(
    val sections: List<Section>? = null,
    val tag: String? = null,
    val advertisement: Advertisement? = null,
) {
    /**
     * Decoded as a section's gidamoo field; if the object is absent the section's field stays
     * null, and if numbers inside it are absent they default to 0.
     */
    @Serializable
    data class GidamooInfo(
        @Deprecated("no use")
        val period: Int = 0,
        val availableEpisodeCount: Int = 0,
    )

    @Serializable
    data class Section(
        val cardGroups: List<CardGroup>? = null,
        val id: String? = null,
        val module: String? = null,
        val placement: String? = null,
        val tag: String? = null,
        val title: String? = null,
        val gidamoo: GidamooInfo? = null,
    )

    @Serializable
    data class CardGroup(
        val cards: List<Card>? = null,
    )

    /**
     * operationId defaults to 0L, so a card without that key cannot be told apart from one whose
     * value is 0.
     */
    @Serializable
    data class Card(
        val additional: Additional? = null,
        val content: Content? = null,
        val operationId: Long = 0L,
        val id: String? = null,
        val key: String? = null,
    )

    /**
     * Image fields come in A/B pairs and catchphrases in two lengths; decoding fills whichever
     * keys arrive and leaves the others null.
     */
    @Serializable
    data class Content(
        val backgroundColor: String? = null,
        val backgroundImage: String? = null,
        val featuredCharacterAnimation: String? = null,
        val featuredCharacterAnimationFirstFrame: String? = null,
        val featuredCharacterAnimationLastFrame: String? = null,
        val featuredCharacterImageA: String? = null,
        val featuredCharacterImageB: String? = null,
        val titleImageA: String? = null,
        val titleImageB: String? = null,
        val catchphraseTwoLines: String? = null,
        val catchphraseThreeLines: String? = null,
        val adult: Boolean = false,
        val authors: List<Author>? = null,
        val badges: List<Badge>? = null,
        val id: Long = 0L,
        val ipPromotionVideo: MainRankingApiData.IpPromotionVideo? = null,
        val title: String? = null,
        val titleImageAHeight: Int = 0,
    )
}
