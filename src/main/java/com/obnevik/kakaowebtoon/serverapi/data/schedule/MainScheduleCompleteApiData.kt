/*
 * Immutable data classes mirror a nested schedule payload: a section holds card groups, each group
 * holds cards, and each card wraps one content record plus additional data. Every property is
 * nullable with a default, so any field may be absent and the others still fill in.
 */
package com.obnevik.kakaowebtoon.serverapi.data.schedule

import com.obnevik.kakaowebtoon.serverapi.data.common.Additional
import com.obnevik.kakaowebtoon.serverapi.data.common.Author
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge

data class MainScheduleCompleteApiData(
    val id: String? = null,
    val title: String? = null,
    val module: String? = null,
    val placement: String? = null,
    val tag: String? = null,
    val cardGroups: List<CardGroup>? = null
) {
    data class CardGroup(
        val cards: List<Card>? = null
    )

    /**
     * A card's content and additional are set independently, so either one can be null while the
     * other is present.
     */
    data class Card(
        val id: String? = null,
        val key: String? = null,
        val content: Content? = null,
        val additional: Additional? = null
    )

    /**
     * An omitted id becomes 0L instead of null, unlike the other fields here, while an explicit
     * null still gives null, so callers must check for both values.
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
        val titleImageB: String? = null,
        val backgroundImage: String? = null,
        val lookThroughImage: String? = null,
        val badges: List<Badge>? = null,
        val authors: List<Author>? = null,
        val catchphraseThreeLines: String? = null,
        val backgroundColor: String? = null
    )
}
