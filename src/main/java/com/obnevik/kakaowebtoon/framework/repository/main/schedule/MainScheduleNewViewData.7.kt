/*
 * Models the entries of a schedule list as a sealed, serializable hierarchy with two variants,
 * each passing its own view holder type up through the constructor. The item and wide variants
 * carry the same fields and both implement ScheduleNewData. They differ in the common content
 * interface they implement and in defaults.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, a when over its subclasses is exhaustive. kotlinx.serialization
 * encodes which subclass an object is, so a list of mixed entries decodes back to the right
 * variants.
 */
@Serializable
sealed class MainScheduleNewViewData(
    private val type: MainScheduleNewViewHolderType,
) : BaseItemViewHolderData<MainScheduleNewViewHolderType>() {

    /**
     * Most fields have defaults, so contentId and bgColor become 0 when missing. Only itemId and
     * titleImageUrl must be given.
     */
    @Serializable
    data class ScheduleNewItemData(
        val itemId: String,
        val contentId: Long = 0L,
        val titleImageUrl: String?,
        val characterImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val description: String? = null,
        val isAdult: Boolean = false,
        val topBadgeTypeList: List<BadgeType>? = null,
        val bottomBadgeTypeList: List<BadgeType>? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,
        val subInfo: String? = null,
        val bgColor: Int = 0, // color
        val cardId: String? = null,
        val keywords: List<String>? = null,
        val isLike: Boolean = false,
        override val transitionCharacterImageUrl: String? = null,
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.ITEM), ScheduleNewData, CommonContentViewHolderData

    /**
     * No field has a default, so building or decoding one needs every value, even nulls.
     */
    @Serializable
    data class ScheduleNewWideData(
        val itemId: String,
        val contentId: Long,
        val titleImageUrl: String?,
        val characterImageUrl: String?,
        val bgImageUrl: String?,
        val description: String?,
        val isAdult: Boolean,
        val topBadgeTypeList: List<BadgeType>?,
        val bottomBadgeTypeList: List<BadgeType>?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val subInfo: String?,
        val bgColor: Int, // color
        val cardId: String?,
        val keywords: List<String>?,
        val isLike: Boolean,
        override val transitionCharacterImageUrl: String?,
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.WIDE), ScheduleNewData, CommonContentWideViewHolderData

}
