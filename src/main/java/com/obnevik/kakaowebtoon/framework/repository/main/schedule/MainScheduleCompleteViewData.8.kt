package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleCompleteViewData(
    viewHolderType: MainScheduleCompleteViewHolderType
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>(viewHolderType) {

    /**
     * This type always reports MainScheduleCompleteViewHolderType.Normal. Fields with defaults can
     * be left out when it is built or deserialized.
     */
    @Serializable
    data class ScheduleCompleteNormalData(
        val itemId: String,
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
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Normal),
        CommonContentViewHolderData,
        ScheduleCompleteData {

        override val dataSourceKey: String
            get() {
            // The key combines itemId with a "normal" suffix, so itemId "42" gives "42:normal".
            // Two items with the same itemId get the same key.
            return "$itemId:normal"
        }
    }
}
