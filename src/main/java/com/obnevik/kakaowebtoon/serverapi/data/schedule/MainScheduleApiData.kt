/*
 * Defines the kotlinx.serialization model for a schedule payload. A top-level object holds card
 * groups, each group holds cards, each card has content, and that content may carry an anchor
 * clip. Every property has a default, so a key missing from the input decodes to null (or 0)
 * instead of failing.
 */
package com.obnevik.kakaowebtoon.serverapi.data.schedule

import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Advertisement
import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import kotlinx.serialization.Serializable

/**
 * A null cardGroups or advertisement can mean the key was absent or was sent as an explicit null.
 * Callers cannot tell these cases apart.
 */
@Serializable
data class MainScheduleApiData(
    val id: String? = null,
    val title: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val cardGroups: ArrayList<CardGroup>? = null,
    val advertisement: Advertisement? = null
) {
    // Card data classes
    @Serializable
    data class CardGroup(
        val cards: ArrayList<Card>? = null
    )

    /**
     * When absent, sorting and genreFilters stay null rather than empty, so callers must
     * null-check them before iterating.
     */
    @Serializable
    data class Card(
        val id: String? = null,
        val key: String? = null,
        val operationId: String? = null,
        val content: Content? = null,
        val additional: Additional? = null,
        val sorting: Map<String, Int>? = null,
        val genreFilters: List<String>? = null
    )

    /**
     * titleImageAHeight is the only non-nullable property. A missing key yields 0, but an explicit
     * JSON null for it fails decoding under default Json settings.
     */
    @Serializable
    data class Content(
        val id: Long? = null,
        val title: String? = null,
        val featuredCharacterImageA: String? = null,
        val featuredCharacterImageB: String? = null,
        val titleImageA: String? = null,
        val titleImageAHeight: Int = 0,
        val titleImageB: String? = null,
        val backgroundImage: String? = null,
        val lookThroughImage: String? = null,
        val badges: ArrayList<Badge>? = null,
        val authors: ArrayList<Author>? = null,
        val anchorClip: AnchorClip? = null,
        val featuredCharacterAnimation: String? = null,
        val featuredCharacterAnimationFirstFrame: String? = null,
        val featuredCharacterAnimationLastFrame: String? = null,
        val backgroundColor: String? = null,
        val catchphraseTwoLines: String? = null,
        val seoKeywords: List<String>? = null,
        val catchphraseThreeLines: String? = null
    )

    /**
     * All three clip strings are independently optional, and the class itself does not require any
     * of them.
     */
    @Serializable
    data class AnchorClip(
        val clipFirstFrame: String? = null,
        val clipLastFrame: String? = null,
        val clipUrl: String? = null
    )
}
