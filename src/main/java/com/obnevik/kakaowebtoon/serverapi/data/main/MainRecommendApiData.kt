/*
 * Models a main-page recommendation payload as nested kotlinx.serialization data classes: a
 * recommendation holds card groups, each group holds cards, and each card carries its content and
 * an Additional block. Every property has a default value, so a response that omits any key still
 * decodes.
 */
package com.obnevik.kakaowebtoon.serverapi.data.main

import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.common.PromotionInfo
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each one as optional, and an
 * absent key decodes to null instead of failing.
 */
@Serializable
data class MainRecommendApiData(
    val id: String? = null,
    val title: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val cardGroups: List<CardGroup>? = null,
    val experiment: Experiment? = null,
) {
    /**
     * Holds the experiment key, the variation key, and an id together with its id type, all kept
     * as raw strings.
     */
    @Serializable
    data class Experiment(
        val experimentKey: String? = null,
        val variationKey: String? = null,
        val idType: String? = null,
        val id: String? = null,
    )

    /**
     * A group only wraps a list, so reaching a card takes two steps: cardGroups, then cards.
     */
    @Serializable
    data class CardGroup(
        val cards: List<CardData>? = null,
    )

    @Serializable
    data class CardData(
        val id: String? = null,
        val key: String? = null,
        val operationId: String? = null,
        val content: CardContent? = null,
        val additional: Additional? = null,
    )

    /**
     * The numeric and boolean fields default to 0 and false rather than null, so a missing
     * ageLimit or titleImageAHeight reads as 0 and cannot be told apart from an explicit 0.
     */
    @Serializable
    data class CardContent(
        val id: String? = null,
        val title: String? = null,
        val featuredCharacterAnimation: String? = null,
        val featuredCharacterAnimationFirstFrame: String? = null,
        val featuredCharacterAnimationLastFrame: String? = null,
        val featuredCharacterImageA: String? = null,
        val featuredCharacterImageB: String? = null,
        val titleImageA: String? = null,
        val titleImageAHeight: Int = 0,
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
