/*
 * Holds one normal-type row of the gidamoo news list as serializable view data. Through
 * HomeTransitionInfo it exposes its id, background image and background color for a home
 * transition.
 */
package com.obnevik.kakaowebtoon.framework.repository.menu.gidamoo

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

/**
 * isNew and badgeType have no defaults, so every constructor call and every decoded payload must
 * supply them.
 */
@Serializable
data class GidamooNewsViewData(
    val id: Long = 0L,
    val title: String? = null,
    val chargingTime: String? = null,
    val waitForFreeTime: String? = null,
    val isNew: Boolean,
    val isFree: Boolean = false,
    val thumbnailUrl: String? = null,
    val backgroundImageUrl: String? = null,
    val backgroundColor: Int = Color.BLACK,
    val isSelected: Boolean = false,
    val isEditMode: Boolean = false,
    val badgeType: BadgeType,
) : GidamooNewsListViewData(GidamooNewsViewHolderType.NORMAL), HomeTransitionInfo {
    override val dataSourceKey: String
        get() {
        // A nullable title joins as text, so title "Abc" with id 12 gives "Abc12", and a null
        // title gives "null12".
        return title + id
    }

    override val transitionInfoContentId: String
        get() = id.toString()
    override val transitionInfoBackgroundImageUrl: String?
        get() = backgroundImageUrl
    override val transitionInfoBackgroundColor: Int
        get() = backgroundColor
    /**
     * No character image is ever offered for the transition.
     */
    override val transitionInfoCharactorImageUrl: String?
        get() = null
}
