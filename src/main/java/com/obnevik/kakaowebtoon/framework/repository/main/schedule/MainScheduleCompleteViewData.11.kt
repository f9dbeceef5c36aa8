/*
 * Defines the serializable item data for the schedule-complete list, where each concrete item
 * class carries its own view-holder type. That type is handed up to an abstract base, which ties
 * the item to MainScheduleCompleteViewHolderType. The nested wide card item fills the shared
 * wide-content and schedule-complete contracts with image, badge, movie-frame and position fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Subclasses pass their holder type into this constructor.
 */
@Serializable
abstract class MainScheduleCompleteViewData(
    private val type: MainScheduleCompleteViewHolderType
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * viewHolderType defaults to type, so a caller that sets only type gets both fields equal.
     * sectionId, contentId, cardGroupId, isAdult and index fall back to null, 0L, null, false and
     * 0 when omitted. The nullable image, badge and movie fields have no default and must be
     * given, even if null.
     */
    @Serializable
    data class ScheduleCompleteWideData(
        override val type: MainScheduleCompleteViewHolderType,
        override val viewHolderType: MainScheduleCompleteViewHolderType = type,
        override val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<String>?,
        override val bottomBadgeTypeList: List<String>?,
        override val subInfo: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val characterMovieLastFrame: String?,
        override val sectionId: String? = null,
        override val contentId: Long = 0L,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val index: Int = 0,
        override val transitionCharacterImageUrl: String?
    ) : MainScheduleCompleteViewData(type), CommonContentWideViewHolderData, ScheduleCompleteData

}
