/*
 * Holds the item data for the main top section as a serializable sealed hierarchy. Its long-wide
 * banner case carries content identity, artwork, character and promotion media URLs, link and
 * landing fields, badge lists and section position. That case overrides properties from
 * HomeTransitionInfo and CommonContentLongWideViewHolderData, so one object can be passed to code
 * expecting either contract. As a data class it compares, hashes and copies by every constructor
 * field.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed and marked for kotlinx.serialization, its subclasses are encoded
 * polymorphically, with a discriminator naming the concrete case.
 */
@Serializable
sealed class MainTopViewData : BaseItemViewHolderData<MainTopViewHolderType>() {

    // 롱와이드 배너
    @Serializable
    data class TopLongWide(
        val moduleId: String,
        override val contentId: Long,
        override val contentTitle: String?,
        val titleImageUrl: String?,
        val title: String?,
        val subInfo: String?,
        val bgImageUrl: String?,
        val bgColor: Int,
        val characterImageUrl: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val promotionVideoUrl: String?,
        val promotionVideoTitle: String?,
        val promotionVideoDescription: String?,
        override val isAdult: Boolean,
        val placement: String?,
        val linkUrl: String?,
        val operationId: String?,
        val landingType: String?,
        override val sectionIndex: Int,
        override val mediaType: String?,
        override val isTop: Boolean,
        override val isEventType: Boolean,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val lastModifiedDate: String?
    ) : MainTopViewData(), HomeTransitionInfo, CommonContentLongWideViewHolderData
}
