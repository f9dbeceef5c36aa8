/*
 * Models the items of the schedule's completed-titles list as a sealed hierarchy in which each
 * subclass passes a fixed view holder type up the constructor, where it becomes viewHolderType for
 * the base item data. The one subclass here is the big card, which carries images, colours, badge
 * lists and content identifiers, and meets both the shared big-content holder contract and
 * ScheduleCompleteData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleCompleteViewData(
    private val type: MainScheduleCompleteViewHolderType
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    // Serialized right after "type"; defaults to it when missing from the input.
    override val viewHolderType: MainScheduleCompleteViewHolderType = type

    /**
     * 스케쥴 완결 빅 카드 아이템
     */
    @Serializable
    data class ScheduleCompleteBigData(
        override val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        val topBadgeTypeList: List<BadgeType>?,
        val bottomBadgeTypeList: List<BadgeType>?,
        override val subInfo: String?,
        val sectionId: String? = null,
        val contentId: Long = 0L,
        val cardGroupId: String? = null,
        val isAdult: Boolean = false,
        val index: Int = 0,
        val transitionCharacterImageUrl: String?,
        override val seoKeywords: List<String>? = null
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.BIG), CommonContentBigViewHolderData,
        ScheduleCompleteData
}
