/*
 * Defines the serializable row data for event screen lists as a sealed family with two variants,
 * both typed by EventViewHolderType through the base class. Each variant takes a holderType and
 * copies it into the overridden viewHolderType unless another value is passed, so one argument
 * usually fixes both. EventContentModule keeps almost every field nullable or defaulted, while
 * EventContentWide requires every field except viewHolderType as a non-null value.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData : BaseItemViewHolderData<EventViewHolderType>() {
    /**
     * Only holderType and titleImageUrl lack defaults, so callers must pass titleImageUrl even
     * when it is null. It also implements HomeTransitionInfo, which the wide variant does not.
     */
    @Serializable
    data class EventContentModule(
        val holderType: EventViewHolderType,
        override val viewHolderType: EventViewHolderType = holderType,
        val id: Long = 0L,
        val eventId: Long = 0L,
        val headerTitle: String? = null,
        val title: String? = null,
        override val titleImageUrl: String?,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,
        val featuredCharacterImageB: String? = null,
        val description: String? = null,
        val keywords: ArrayList<String>? = null,
        val isFirstRow: Boolean = false,
        val isLike: Boolean = false,
        override val bgColor: Int = 0,
        val drawTopLine: Boolean = false,
        val isTopContent: Boolean = false,
        val drawBoldTopLine: Boolean = false,
        val beforeSelling: Boolean = false,
        val isAdult: Boolean = false,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        val isLastModule: Boolean = false,
    ) : EventViewData(), HomeTransitionInfo, CommonContentWideViewHolderData

    /**
     * With no defaults beyond viewHolderType, decoding input that omits any other field throws,
     * and image, badge and movie fields can never be null.
     */
    @Serializable
    data class EventContentWide(
        val holderType: EventViewHolderType,
        override val viewHolderType: EventViewHolderType = holderType,
        val id: Long,
        override val baseModuleName: String,
        override val titleImageUrl: String,
        override val bgImageUrl: String,
        override val characterImageUrl: String,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>,
        override val subInfo: String,
        override val characterMovieUrl: String,
        override val characterMovieFirstFrame: String,
        override val characterMovieLastFrame: String,
        override val bottomBadgeTypeList: List<BadgeType>,
    ) : EventViewData(), CommonContentWideViewHolderData
}
