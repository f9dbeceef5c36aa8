package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleCompleteViewData(
    type: MainScheduleCompleteViewHolderType?
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>(type) {

    /**
     * Always reports the Wide holder type to the parent. Omitted contentId and index default to 0,
     * and sectionId and cardGroupId default to null.
     */
    @Serializable
    data class ScheduleCompleteWideData(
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
        override val sectionId: String? = null,
        override val contentId: Long = 0,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val index: Int = 0,
        override val transitionCharacterImageUrl: String?
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Wide), CommonContentWideViewHolderData, ScheduleCompleteData {

        /**
         * Fixed ":wide" suffix on itemId, so itemId "42" gives key "42:wide".
         */
        override val dataSourceKey: String
            get() = "$itemId:wide"

    }
}
