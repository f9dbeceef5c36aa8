/*
 * Immutable, serializable row data for the menu list's GIDAMOO_NEWS view holder type, which also
 * serves as the source of home transition info by mapping its id, background image and background
 * color onto the transition properties.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

@Serializable
data class MenuGidamooNewsViewData(
    val id: Long = 0L,
    val title: String? = null,
    val chargingTime: String? = null,
    val waitForFreeTime: String? = null,
    val isNew: Boolean = false,
    val isFree: Boolean = false,
    val thumbnailUrl: String? = null,
    val backgroundImageUrl: String? = null,
    val backgroundColor: Int = Color.BLACK,
    val isSelected: Boolean = false,
    val isEditMode: Boolean = false,
    val badgeType: BadgeType
) : MenuViewData(MenuViewHolderType.GIDAMOO_NEWS), HomeTransitionInfo {

    /**
     * Concatenates title and id, so title "A" with id 5 gives "A5"; a null title becomes the text
     * "null", giving "null5".
     */
    override val dataSourceKey: String
        get() = title + id

    override val transitionInfoContentId: String
        get() = id.toString()
    override val transitionInfoBackgroundImageUrl: String?
        get() = backgroundImageUrl
    override val transitionInfoBackgroundColor: Int
        get() = backgroundColor
    /**
     * This row supplies no character image for the transition.
     */
    override val transitionInfoCharactorImageUrl: String?
        get() = null

}
