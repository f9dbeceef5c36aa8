/*
 * Models the items of a completed-schedule list as a sealed, serializable hierarchy with a normal
 * and a wide card variant. Each variant passes its fixed view holder type up through the
 * constructor, and the base class exposes it as viewHolderType. Both variants also implement
 * ScheduleCompleteData, so callers can handle either one as home transition info.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Being sealed, the only subclasses are the two nested ones, so a when over this type can be
 * exhaustive without an else branch.
 */
@Serializable
sealed class MainScheduleCompleteViewData(
    private val type: MainScheduleCompleteViewHolderType,
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * Set once from the constructor argument, so a normal item always reports NORMAL and a wide
     * item always reports WIDE.
     */
    override val viewHolderType: MainScheduleCompleteViewHolderType = type

    /**
     * Shared by both variants, so transition handling does not need to know which card layout an
     * item uses.
     */
    interface ScheduleCompleteData : HomeTransitionInfo

    /**
     * transitionCharacterImageUrl and subInfo come after parameters with defaults, so a call that
     * leaves out sectionId or index must pass these two by name.
     */
    @Serializable
    class ScheduleCompleteNormalData(
        override val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val sectionId: String? = null,
        override val contentId: Long = 0,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val index: Int = 0,
        override val transitionCharacterImageUrl: String?,
        override val subInfo: String?
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.NORMAL),
        CommonContentViewHolderData,
        ScheduleCompleteData

    /**
     * Unlike the normal variant, this one also carries characterMovieLastFrame and sets the type
     * to WIDE.
     */
    @Serializable
    class ScheduleCompleteWideData(
        override val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val subInfo: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val characterMovieLastFrame: String?,
        override val sectionId: String? = null,
        override val contentId: Long = 0,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val index: Int = 0,
        override val transitionCharacterImageUrl: String?
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.WIDE),
        CommonContentWideViewHolderData,
        ScheduleCompleteData
}
