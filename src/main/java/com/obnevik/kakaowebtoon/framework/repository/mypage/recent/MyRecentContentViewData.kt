/*
 * Holds one recently read episode as serializable view data for the recent list, tagged with the
 * CONTENT holder type and keyed "C" plus its id. It also supplies the values a home transition
 * reads, taken from its own fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.mypage.recent

import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.DateSerializer

/**
 * With id left at its default 0, the parent key becomes "C0", so entries that omit id share one
 * key.
 */
@Serializable
data class MyRecentContentViewData(
    val id: Long = 0L,
    val contentId: Long,
    val episodeTitle: String,
    val contentTitle: String,
    override val characterImageUrl: String?,
    override val titleImageUrl: String?,
    override val bgImageUrl: String?,
    override val bgColor: Int,
    override val topBadgeTypeList: List<BadgeType>? = null,
    override val bottomBadgeTypeList: List<BadgeType>? = null,
    val language: String,
    val episodeId: Long = 0L,
    @Serializable(with = DateSerializer::class) val readDate: Date? = null,
    val isAdult: Boolean = false,
    val isSelected : Boolean = false
) : MyRecentViewData(MyRecentViewHolderType.CONTENT, "C$id"),
    HomeTransitionInfo, CommonContentViewHolderData {

    /**
     * The numeric content id becomes text, so 42 yields "42".
     */
    override val transitionInfoContentId: String
        get() = contentId.toString()
    /**
     * Always null, so the transition carries no character image even when characterImageUrl is
     * set.
     */
    override val transitionInfoCharactorImageUrl: String?
        get() = null
    /**
     * The background image, colour and adult flag below pass straight through from the constructor
     * values.
     */
    override val transitionInfoBackgroundImageUrl: String?
        get() = bgImageUrl
    override val transitionInfoBackgroundColor: Int
        get() = bgColor
    override val transitionInfoIsAdultContent: Boolean
        get() = isAdult
}
