package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleCompleteViewData(val type: MainScheduleCompleteViewHolderType) :
    BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * Each subclass fixes this through its constructor; ScheduleCompleteBigData always passes Big.
     */
    override val viewHolderType: MainScheduleCompleteViewHolderType = type

    override fun equals(other: Any?): Boolean {
        // Used as an expression over a sealed type, so every subclass needs a branch here and in
        // hashCode, or this stops compiling.
        if (other !is MainScheduleCompleteViewData) return false
        return when (other) {
            is ScheduleCompleteNormalData -> other == this
            is ScheduleCompleteBigData -> other == this
            is ScheduleCompleteGridData -> other == this
            is ScheduleCompleteWideData -> other == this
            is ScheduleCompleteCompanyInfo -> other == this
            is ScheduleCompleteEmptyData -> other == this
            is ScheduleCompleteBigEmptyData -> other == this
            is ScheduleCompleteEmptyTextData -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is ScheduleCompleteNormalData -> this.hashCode()
            is ScheduleCompleteBigData -> this.hashCode()
            is ScheduleCompleteGridData -> this.hashCode()
            is ScheduleCompleteWideData -> this.hashCode()
            is ScheduleCompleteCompanyInfo -> this.hashCode()
            is ScheduleCompleteEmptyData -> this.hashCode()
            is ScheduleCompleteBigEmptyData -> this.hashCode()
            is ScheduleCompleteEmptyTextData -> this.hashCode()
        }
    }

    /**
     * As a data class, its equals and hashCode compare every constructor property, including those
     * with defaults such as contentId 0L and index 0.
     */
    @Serializable
    data class ScheduleCompleteBigData(
        val itemId: String,

        override val titleImageUrl: String?,

        override val characterImageUrl: String?,

        override val characterMovieUrl: String?,

        override val characterMovieFirstFrame: String?,

        override val bgImageUrl: String?,

        override val bgColor: Int,

        override val topBadgeTypeList: List<BadgeType>?,

        override val bottomBadgeTypeList: List<BadgeType>?,

        override val subInfo: String?,

        override val sectionId: String? = null,

        override val contentId: Long = 0L,

        override val cardGroupId: String? = null,

        override val isAdult: Boolean = false,

        override val index: Int = 0,

        override val transitionCharacterImageUrl: String?,

        // SEO 키워드
        override val seoKeywords: List<String>? = null

    ) : CommonContentBigViewHolderData, MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Big),
        ScheduleCompleteData {
        /**
         * The item id plus a fixed suffix, e.g. itemId "42" gives "42:big".
         */
        override val dataSourceKey: String
            get() = itemId + ":" + "big"
    }

}
