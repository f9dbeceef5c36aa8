/*
 * Defines the serializable view data for the schedule list as a sealed hierarchy with two cases,
 * grid and normal. Each subclass passes a fixed MainScheduleViewHolderType up to the base
 * constructor, so the view type always matches the concrete class. Only the normal case also
 * exposes its fields through ScheduleData and CommonContentViewHolderData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleViewData(
  val type: MainScheduleViewHolderType
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {

    /**
     * Adds color, sub info and top badges to HomeTransitionInfo; within this class only
     * ScheduleNormalData implements it.
     */
    interface ScheduleData : HomeTransitionInfo {

        /** 배경색
         */
        val bgColor: Int

        /** 서브정보
         */
        val subInfo: String?

        /** 상단 배지 정보
         */
        val topBadgeTypeList: List<BadgeType>?

    }

    /**
     * Parameters with defaults may be left out when constructing or decoding, so contentId falls
     * back to 0L. This case does not implement ScheduleData even though it has bgColor and
     * subInfo.
     */
    @Serializable
    data class ScheduleGridData(
        val itemId: String,
        val titleImageUrlA: String?,
        val titleImageUrlB: String?,
        val characterImageUrlA: String?,
        val characterImageUrlB: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val bgImageUrl: String?,
        val bgColor: Int,
        val badgeTypeList: List<BadgeType>?,
        val subInfo: String?,
        val subInfoForBig: String?,
        val sectionId: String? = null,
        val contentId: Long = 0L,
        val cardGroupId: String? = null,
        val isAdult: Boolean = false,
        val transitionCharacterImageUrl: String?,
        val gidamooInterval: Long,
        val orderMap: Map<String, Int>? = null,
        val seoKeywords: List<String>? = null
    ) : MainScheduleViewData
        (MainScheduleViewHolderType.GRID)

    /**
     * Every property overrides an interface member; topBadgeTypeList is non-null here, which
     * narrows the nullable type declared in ScheduleData.
     */
    @Serializable
    data class ScheduleNormalData(
        override val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>,
        override val bottomBadgeTypeList: List<BadgeType>,
        override val sectionId: String?,
        override val contentId: Long,
        override val cardGroupId: String?,
        override val isAdult: Boolean,
        override val transitionCharacterImageUrl: String?,
        override val subInfo: String?
    ) : MainScheduleViewData
        (MainScheduleViewHolderType.NORMAL), CommonContentViewHolderData, ScheduleData
}
