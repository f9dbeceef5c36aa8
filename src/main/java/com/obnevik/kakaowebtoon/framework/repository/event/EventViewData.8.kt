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
        val titleImageUrl: String?,
        val bgImageUrl: String?,
        val characterImageUrl: String?,
        val featuredCharacterImageB: String?,
        val description: String?,
        val keywords: ArrayList<String>?,
        val isFirstRow: Boolean,
        val isLike: Boolean,
        val bgColor: Int,
        val drawTopLine: Boolean,
        val isTopContent: Boolean,
        val drawBoldTopLine: Boolean,
        val beforeSelling: Boolean,
        val isAdult: Boolean,
        val topBadgeTypeList: List<BadgeType>?,
        val subInfo: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val bottomBadgeTypeList: List<BadgeType>?,
        val isLastModule: Boolean

        ) : EventViewData(), HomeTransitionInfo, CommonContentWideViewHolderData
}
