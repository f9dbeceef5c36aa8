/*
 * Describes the rows of the completed-schedule list as a sealed hierarchy, where each subclass
 * passes its own view holder type to the base constructor. Content rows also implement
 * ScheduleCompleteData, which maps their colour, image, id and adult flag onto the
 * HomeTransitionInfo properties. The placeholder and company-info rows build their data source
 * keys from itemId.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

// View data for the items of the completed-schedule list.
@Serializable
sealed class MainScheduleCompleteViewData(
    private val type: MainScheduleCompleteViewHolderType
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * Each subclass passes a fixed constant here, so every instance of a subclass reports the same
     * holder type.
     */
    override val viewHolderType: MainScheduleCompleteViewHolderType = type

    @Serializable
    class ScheduleCompleteBigData :
        MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.BigData), CommonContentBigViewHolderData, ScheduleCompleteData

    @Serializable
    data class ScheduleCompleteBigEmptyData(
        val itemId: String
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.BigEmpty) {
        /**
         * With itemId "42" the key is "42:big_empty", which stays distinct from a company-info key
         * built from the same itemId.
         */
        override val dataSourceKey: String
            get() = "$itemId:big_empty"
    }

    @Serializable
    data class ScheduleCompleteCompanyInfo(
        val itemId: String = "main.schedule.complete.company.info"
    ): MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.CompanyInfo) {
        /**
         * Instances that keep the default itemId all share one key.
         */
        override val dataSourceKey: String
            get() = itemId
    }

    /**
     * Implementers supply only the raw fields and isAdult; the transition properties below are
     * derived from them.
     */
    interface ScheduleCompleteData : HomeTransitionInfo {
        val cardGroupId : String
        val sectionId: String
        val contentId: Long
        val index: Int
        val bgColor: Int
        val bgImageUrl: String
        val characterMovieUrl: String
        val characterMovieFirstFrame: String
        val subInfo: String
        val transitionCharacterImageUrl: String

        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        override val transitionInfoBackgroundImageUrl: String
            get() = bgImageUrl

        // A character movie, when present, supplies the transition image through its first frame.
        override val transitionInfoCharactorImageUrl: String
            get() = if (characterMovieUrl.isNullOrEmpty()) transitionCharacterImageUrl else characterMovieFirstFrame

        /**
         * The numeric id becomes text, so 1234L is exposed as "1234".
         */
        override val transitionInfoContentId: String
            get() = contentId.toString()

        /**
         * Forwards to the implementer's isAdult.
         */
        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult()

        fun isAdult(): Boolean
    }
}
