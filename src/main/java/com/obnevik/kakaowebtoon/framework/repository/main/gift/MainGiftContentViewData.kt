/*
 * Holds the display data for one gift content card as a serializable value, supplying the shared
 * content view-holder fields and tagging itself with the CONTENT holder type through
 * MainGiftViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gift

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a bare constructor call yields a black-background card with no
 * images, badges, reward or ids.
 */
@Serializable
data class MainGiftContentViewData constructor(
    val contentId: Long = 0,
    override val bgColor: Int = Color.BLACK,
    val originBackgroundColor: Int = Color.BLACK,
    override val characterImageUrl: String? = null,
    override val titleImageUrl: String? = null,
    val rewardIsCash: Boolean = false,
    val iconImage: String? = null,
    val reward: String? = null,
    val deadline: String? = null,
    val target: String? = null,
    val isCompleted: Boolean = false,
    val questCampaignId: String? = null,
    val eventId: String? = null,
    override val bgImageUrl: String? = null,
    override val topBadgeTypeList: List<BadgeType>? = null,
    override val bottomBadgeTypeList: List<BadgeType>? = null,
) : MainGiftViewData(MainGiftHolderType.CONTENT), CommonContentViewHolderData{
    /**
     * Built from contentId on each read and has no backing field, so it is not serialized. For
     * example, contentId 42 gives "content:42", and the default contentId 0 gives "content:0".
     */
    override val dataSourceKey: String
        get() = "content:${contentId}"

}
