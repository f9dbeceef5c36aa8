/*
 * Defines the serializable data behind the main top area's list items as a sealed hierarchy with
 * two variants, an ad card and a big content card. Each variant passes a fixed holder type to the
 * base constructor, and that value also fills viewHolderType, the type parameter of
 * BaseItemViewHolderData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

/**
 * viewHolderType defaults to type, so a subclass that passes only type, as both here do, reports
 * the same holder type through both properties.
 */
@Serializable
sealed class MainTopViewData(
    val type: MainTopViewHolderType,
    override val viewHolderType: MainTopViewHolderType = type
) : BaseItemViewHolderData<MainTopViewHolderType>() {
    /**
     * Ad item fixed to TOP_AD; only itemId is required. The defaultAd fields mirror the plain
     * color, title, subtitle, thumbnail and url fields, and every color defaults to 0, which as an
     * ARGB int is fully transparent.
     */
    @Serializable
    data class TopAdData(
        val itemId: String,
        val externalAd: Boolean = false,
        val backgroundColor: Int = 0,
        val titleColor: Int = 0,
        val subtitle: String? = null,
        val title: String? = null,
        val thumbnailImage: String? = null,
        val url: String? = null,
        val status: Boolean = false,
        val defaultAdBackgroundColor: Int = 0,
        val defaultAdTitleColor: Int = 0,
        val defaultAdSubtitle: String? = null,
        val defaultAdTitle: String? = null,
        val defaultAdThumbnailImage: String? = null,
        val defaultAdUrl: String? = null,
        val cardGroupId: String? = null,
        val contentId: String? = null,
        val adIndex: Int = 0,
    ) : MainTopViewData(type = MainTopViewHolderType.TOP_AD),
        AdvertisementViewData

    /**
     * Big content item fixed to TOP_BIG; only moduleId is required, and the override fields come
     * from HomeTransitionInfo and CommonContentBigViewHolderData. bgColor defaults to
     * 0xFF000000.toInt(); the literal exceeds Int.MAX_VALUE, so toInt wraps it to -16777216,
     * opaque black as ARGB.
     */
    @Serializable
    data class TopBig(
        override val moduleId: String,
        val contentId: Long = 0,
        override val titleImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val bgColor: Int = 0xFF000000.toInt(),
        val characterImageUrl: String? = null,
        override val characterMovieImageUrl: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val isAdult : Boolean = false,
        override val placement: String? = null,
        val linkUrl: String? = null,
        val operationId: String? = null,
        val landingType: String? = null,
        val sectionIndex: Int = 0,
        override val isTop : Boolean = false,
        val isEventType : Boolean = false,
        override val badgeTypeList: List<BadgeType>? = null,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,
        val seoKeywords: List<String>? = null,
    ) : MainTopViewData(
        type = MainTopViewHolderType.TOP_BIG,
    ), HomeTransitionInfo, CommonContentBigViewHolderData
}
