package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass passes a fixed view type to the base. ScheduleWideData always uses WideImage.
 */
@Serializable
sealed class MainScheduleViewData(
    viewType: MainScheduleViewHolderType
) : BaseItemViewHolderData<MainScheduleViewHolderType>(viewType) {

    /**
     * 이미지형 UI
     */
    @Serializable
    data class ScheduleWideData(
        val itemId: String,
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
        override val sectionId: String?,
        override val contentId: Long,
        override val cardGroupId: String?,
        override val isAdult: Boolean,
        override val transitionCharacterImageUrl: String?
    ) : MainScheduleViewData(
        MainScheduleViewHolderType.WideImage
    ), CommonContentWideViewHolderData,
        ScheduleData {
        /**
         * Built only from itemId, so two items with the same itemId get the same key even if their
         * other fields differ. For example, itemId "42" gives "schedule:42:wide".
         */
        override val dataSourceKey: String
            get() = "schedule:${itemId}:wide"
    }
}
