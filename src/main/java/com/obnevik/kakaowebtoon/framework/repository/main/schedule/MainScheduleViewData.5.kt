package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleViewData(
    override val type: MainScheduleViewHolderType
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {

    /**
     * Always mirrors the constructor type, so both properties name the same holder type.
     */
    override val viewHolderType: MainScheduleViewHolderType = type

    @Serializable
    data class ScheduleBigEmptyData(
        val itemId: String,
    ) : MainScheduleViewData(MainScheduleViewHolderType.BigEmpty) {
        /**
         * Item 7 gives "schedule:7:big_empty". The suffix keeps it apart from a company-info key
         * built from the same itemId.
         */
        override val dataSourceKey: String
            get() = "schedule:${itemId}:big_empty"
    }

    @Serializable
    data class ScheduleCompanyInfo(
        val itemId: String = "company_info"
    ) : MainScheduleViewData(MainScheduleViewHolderType.CompanyInfo) {
        /**
         * With the default itemId the key is "schedule:company_info".
         */
        override val dataSourceKey: String
            get() = "schedule:${itemId}"
    }

    interface ScheduleData : HomeTransitionInfo {
        val contentId: Long
        val sectionId: String
        val bgColor: Int
        val bgImageUrl: String
        val characterMovieFirstFrame: String?
        val characterMovieUrl: String?
        val transitionCharacterImageUrl: String?
        val subInfo: String
        val isAdult: Boolean
        val cardGroupId: String

        /**
         * A contentId of 42 becomes "42".
         */
        override val transitionInfoContentId: String
            get() = contentId.toString()

        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        override val transitionInfoBackgroundImageUrl: String
            get() = bgImageUrl

        // A character movie shows its first frame; otherwise the still character image is used.
        override val transitionInfoCharactorImageUrl: String?
            get() = if(!characterMovieUrl.isNullOrEmpty()) {
                // An empty movie URL counts as absent. A non-empty URL yields the first frame even
                // when that frame is null, with no fallback to the still image.
                characterMovieFirstFrame
            } else {
                transitionCharacterImageUrl
            }

        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult
    }
}
