/*
 * Serializable item models for a schedule list, each mapped to one view holder layout. The sealed
 * base passes its layout type to BaseItemViewHolderData, and each subclass fixes that type in its
 * constructor call, so which subclass is built decides the layout. Both subclasses also implement
 * ScheduleData and a shared content interface.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * viewHolderType defaults to type, and both subclasses pass only type, so the two always match
 * here.
 */
@Serializable
sealed class MainScheduleViewData(
    override val type: MainScheduleViewHolderType,
    private val viewHolderType: MainScheduleViewHolderType = type
) : BaseItemViewHolderData<MainScheduleViewHolderType>(viewHolderType) {

    /**
     * Always uses the NORMAL layout; callers may omit sectionId, contentId (0L), cardGroupId and
     * isAdult (false). itemId is private and fills no interface member.
     */
    @Serializable
    class ScheduleNormalData(
        private val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val sectionId: String? = null,
        override val contentId: Long = 0L,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val transitionCharacterImageUrl: String?,
        override val subInfo: String?
    ) : MainScheduleViewData(
        type = MainScheduleViewHolderType.NORMAL
    ),
        CommonContentViewHolderData,
        ScheduleData {
        /**
         * An empty companion lets extension functions be called on the class name itself.
         */
        companion object
    }

    /**
     * Always uses the WIDE layout; it also carries characterMovieLastFrame and implements the wide
     * content interface instead of the normal one.
     */
    @Serializable
    class ScheduleWideData(
        private val itemId: String,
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
        override val contentId: Long = 0L,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val transitionCharacterImageUrl: String?
    ) : MainScheduleViewData(
        type = MainScheduleViewHolderType.WIDE
    ),
        CommonContentWideViewHolderData,
        ScheduleData {

        companion object
    }
}
