/*
 * Holds the serializable view data for rows of the main schedule list, where each subclass fixes
 * the view holder type it passes to the shared base.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

/**
 * Subclasses choose the value of type in their constructor call, so it never varies between
 * instances of the same subclass.
 */
@Serializable
sealed class MainScheduleViewData(
    val type: MainScheduleViewHolderType
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {

    /**
     * Always reports SCHEDULE_BIG; it overrides fields from CommonContentBigViewHolderData, and
     * transitionCharacterImageUrl has no default, so it must be passed even when null.
     */
    @Serializable
    data class ScheduleBigData(
        val itemId: String,
        val titleImageUrl: String?,
        val characterImageUrl: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val bgImageUrl: String?,
        val bgColor: Int,
        val topBadgeTypeList: List<BadgeType>?,
        val bottomBadgeTypeList: List<BadgeType>?,
        val subInfo: String?,
        override val sectionId: String? = null,
        override val contentId: Long = 0L,
        override val cardGroupId: String? = null,
        val isAdult: Boolean = false,
        override val transitionCharacterImageUrl: String?,
        val seoKeywords: List<String>? = null,
    ) : MainScheduleViewData(type = MainScheduleViewHolderType.SCHEDULE_BIG), CommonContentBigViewHolderData, ScheduleData
}
