/*
 * Models the serializable items of the main top section as a sealed hierarchy, each tagged with a
 * view holder type. The one variant, TopLongWide, carries one content entry's display, media,
 * badge and link fields, and also stands in as HomeTransitionInfo and
 * CommonContentLongWideViewHolderData.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass hands its own view holder type up through the constructor, where it is kept in the
 * private type property.
 */
@Serializable
sealed class MainTopViewData(
    private val type: MainTopViewHolderType
) : BaseItemViewHolderData<MainTopViewHolderType>() {

    /**
     * Only moduleId lacks a default, so every construction or decode must supply it; omitted
     * fields fall back to null, 0, false or TOP_LONG_WIDE.
     */
    @Serializable
    data class TopLongWide(
        override val viewHolderType: MainTopViewHolderType = MainTopViewHolderType.TOP_LONG_WIDE,
        val moduleId: String,
        val contentId: Long = 0L,
        val contentTitle: String? = null,
        val titleImageUrl: String? = null,
        val title: String? = null,
        val subInfo: String? = null,
        val bgImageUrl: String? = null,
        val bgColor: Int = 0,
        val characterImageUrl: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,
        val promotionVideoUrl: String? = null,
        val promotionVideoTitle: String? = null,
        val promotionVideoDescription: String? = null,
        val isAdult: Boolean = false,
        val placement: String? = null,
        val linkUrl: String? = null,
        val operationId: String? = null,
        val landingType: String? = null,
        val sectionIndex: Int = 0,
        val mediaType: String? = null,
        val isTop: Boolean = false,
        val isEventType: Boolean = false,
        val topBadgeTypeList: List<String>? = null,
        val bottomBadgeTypeList: List<String>? = null,
        val lastModifiedDate: String? = null
    ) : MainTopViewData(viewHolderType), HomeTransitionInfo, CommonContentLongWideViewHolderData
}
