/*
 * Models a schedule response as nested immutable data classes whose fields mostly default to null,
 * so any missing part yields null rather than failing construction. The top-level object holds
 * card groups, each group holds cards, and each card wraps one Content plus Additional data.
 */
package com.obnevik.kakaowebtoon.serverapi.data.schedule

import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge

data class MainScheduleNewApiData(
    val id: String? = null,
    val title: String? = null,
    val cardGroups: List<CardGroup>? = null,
) {
    /**
     * The id defaults to 0L rather than null, and titleImageAHeight is a non-null Int defaulting
     * to 0.
     */
    data class Content(
        val id: Long? = 0L,
        val title: String? = null,
        val featuredCharacterAnimation: String? = null,
        val featuredCharacterAnimationFirstFrame: String? = null,
        val featuredCharacterAnimationLastFrame: String? = null,
        val featuredCharacterImageA: String? = null,
        val featuredCharacterImageB: String? = null,
        val titleImageA: String? = null,
        val titleImageAHeight: Int = 0,
        val backgroundImage: String? = null,
        val lookThroughImage: String? = null,
        val badges: List<Badge>? = null,
        val authors: List<Author>? = null,
        val catchphraseTwoLines: String? = null,
        val backgroundColor: String? = null,
        val seoKeywords: List<String>? = null,
    )

    data class Card(
        val id: String? = null,
        val key: String? = null,
        val content: Content? = null,
        val additional: Additional? = null,
    )

    data class CardGroup(
        val cards: List<Card>? = null,
    )

    /**
     * Carries the same card-group nesting as the outer class, alongside module, placement and tag
     * strings.
     */
    data class Section(
        val id: String? = null,
        val title: String? = null,
        val module: String? = null,
        val placement: String? = null,
        val tag: String? = null,
        val cardGroups: List<CardGroup>? = null,
    )
}
