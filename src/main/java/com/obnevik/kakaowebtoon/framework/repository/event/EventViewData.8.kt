/*
 * Defines the row data for event screens as a serializable sealed hierarchy whose items are tied
 * to EventViewHolderType through BaseItemViewHolderData. Its single subtype, EventContentModule,
 * is an immutable record that also implements HomeTransitionInfo and
 * CommonContentWideViewHolderData. The same instance can therefore go to code expecting either
 * interface, with the overridden image, color, badge and movie fields serving both.
 */
package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData : BaseItemViewHolderData<EventViewHolderType>() {

    // Data for one event content row.
    @Serializable
    data class EventContentModule(
        val id: Long,
        val eventId: Long,
        val headerTitle: String?,
        val title: String?,
        override val titleImageUrl: String?,
        override val bgImageUrl: String?,
        override val characterImageUrl: String?,
        val featuredCharacterImageB: String?,
        val description: String?,
        val keywords: ArrayList<String>?,
        val isFirstRow: Boolean,
        val isLike: Boolean,
        override val bgColor: Int,
        val drawTopLine: Boolean,
        val isTopContent: Boolean,
        val drawBoldTopLine: Boolean,
        val beforeSelling: Boolean,
        val isAdult: Boolean,
        override val topBadgeTypeList: List<BadgeType>?,
        override val subInfo: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val characterMovieLastFrame: String?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        val isLastModule: Boolean

        ) : EventViewData(), HomeTransitionInfo, CommonContentWideViewHolderData
}
