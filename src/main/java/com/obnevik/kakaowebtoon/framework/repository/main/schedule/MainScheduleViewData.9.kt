package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass fixes its own viewType through this constructor.
 */
@Serializable
sealed class MainScheduleViewData(
    override val viewType: MainScheduleViewHolderType
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {

    /**
     * The view type is always NormalImage. contentId defaults to 0 and isAdult to false when
     * omitted.
     */
    @Serializable
    data class ScheduleNormalData(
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
        override val contentId: Long = 0L,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val transitionCharacterImageUrl: String?,
        override val subInfo: String?,
    ) : MainScheduleViewData(MainScheduleViewHolderType.NormalImage), CommonContentViewHolderData, ScheduleData {

        /**
         * The key is built only from itemId plus fixed prefix and suffix, so two items with the
         * same itemId collide; itemId "42" gives "schedule:42:normal".
         */
        override val dataSourceKey: String
            get() = "schedule:$itemId:normal"
    }
}
