/*
 * Models one ranking module decoded with kotlinx.serialization, nested as module, then card
 * groups, then cards, then each card's content and its optional promotion video. Every property is
 * nullable with a null default, so a payload that leaves out any key still decodes, and callers
 * must null-check at each level before reading deeper.
 */
package com.obnevik.kakaowebtoon.serverapi.data.ranking

import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * Advertisement, Additional, Badge and Author come from the shared common package rather than
 * being declared here.
 */
@Serializable
data class MainRankingApiData(
    val id: String? = null,
    val title: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val cardGroups: List<CardGroup>? = null,
    val advertisement: Advertisement? = null,
) {

    /**
     * lastModified stays a raw string, and no date parsing happens in this class.
     */
    @Serializable
    data class CardGroup(
        val cards: List<Card>? = null,
        val lastModified: String? = null,
    )

    @Serializable
    data class Card(
        val id: String? = null,
        val key: String? = null,
        val content: Content? = null,
        val additional: Additional? = null,
    )

    /**
     * Image, animation and colour values are plain unvalidated strings, and nothing ties the A and
     * B variants together.
     */
    @Serializable
    data class Content(
        val id: Long? = null,
        val title: String? = null,
        val featuredCharacterAnimation: String? = null,
        val featuredCharacterAnimationFirstFrame: String? = null,
        val featuredCharacterAnimationLastFrame: String? = null,
        val featuredCharacterImageA: String? = null,
        val featuredCharacterImageB: String? = null,
        val titleImageA: String? = null,
        val titleImageB: String? = null,
        val backgroundImage: String? = null,
        val badges: List<Badge>? = null,
        val authors: List<Author>? = null,
        val catchphraseThreeLines: String? = null,
        val catchphraseTwoLines: String? = null,
        val ipPromotionVideo: IpPromotionVideo? = null,
        val backgroundColor: String? = null,
    )

    /**
     * Each video orientation is optional on its own, so either, both or neither may arrive.
     */
    @Serializable
    data class IpPromotionVideo(
        val title: String? = null,
        val subtitle: String? = null,
        val verticalVideo: String? = null,
        val horizontalVideo: String? = null,
    )
}
