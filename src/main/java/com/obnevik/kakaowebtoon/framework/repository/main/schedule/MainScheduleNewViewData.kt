package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleNewViewData(
    val type: MainScheduleNewViewHolderType,
    override val viewHolderType: MainScheduleNewViewHolderType = type,
) : BaseItemViewHolderData<MainScheduleNewViewHolderType>() {
    @Serializable
    data class ScheduleNewCompanyInfo(
        val itemId: String = "main.schedule.new.company.info",
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.CompanyInfo) {
        /**
         * Every default instance shares the fixed itemId, so all of them map to one data-source
         * key.
         */
        override val dataSourceKey: String
            get() = itemId
    }

    interface ScheduleNewData : HomeTransitionInfo {
        val bgColor: Int
        val bgImageUrl: String
        val characterMovieFirstFrame: String
        val characterMovieUrl: String?
        val contentId: Long
        val itemId: String
        val transitionCharacterImageUrl: String
        val isAdult: Boolean

        override val transitionInfoBackgroundColor: Int
            get() {
            return bgColor
        }

        override val transitionInfoBackgroundImageUrl: String
            get() {
            return bgImageUrl
        }

        /**
         * A movie URL that is null or empty counts as no movie, so the still transition image is
         * used. Otherwise the movie's first frame is used, so the transition matches the clip's
         * opening.
         */
        override val transitionInfoCharactorImageUrl: String
            get() {
            return if (characterMovieUrl.isNullOrEmpty())
                transitionCharacterImageUrl
            else
                characterMovieFirstFrame
        }

        /**
         * Decimal string form, e.g. 123L becomes "123".
         */
        override val transitionInfoContentId: String
            get() {
            return contentId.toString()
        }

        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MainScheduleNewViewData) {
            return false
        }

        // This `when` is an expression over the sealed type, so it must stay exhaustive. Each new
        // subclass needs a branch here and in hashCode.
        return when (other) {
            is ScheduleNewGridData -> {
                other == this
            }
            is ScheduleNewWideData -> {
                other == this
            }
            is ScheduleNewItemData -> {
                other == this
            }
            is ScheduleNewEmptyData -> {
                other == this
            }
            is ScheduleNewEmptyTextData -> {
                other == this
            }
            is ScheduleNewCompanyInfo -> {
                other == this
            }
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is ScheduleNewGridData -> {
                this.hashCode()
            }
            is ScheduleNewWideData -> {
                this.hashCode()
            }
            is ScheduleNewItemData -> {
                this.hashCode()
            }
            is ScheduleNewEmptyData -> {
                this.hashCode()
            }
            is ScheduleNewEmptyTextData -> {
                this.hashCode()
            }
            is ScheduleNewCompanyInfo -> {
                this.hashCode()
            }
        }
    }
}
