/*
 * Models rows of a new-schedule list as serializable view-holder data. Each subclass passes its
 * own viewHolderType up through the sealed parent's constructor. The grid variant has public,
 * mostly nullable fields, while the item variant requires nearly every value and keeps them
 * private.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable

/**
 * The private type comes from each subclass's viewHolderType field, so changing that field's
 * default changes the row kind.
 */
@Serializable
sealed class MainScheduleNewViewData(
    private val type: MainScheduleNewViewHolderType,
) : BaseItemViewHolderData<MainScheduleNewViewHolderType>() {

    /**
     * Only itemId, titleImageUrlA and titleImageUrlB have no default, so serialized data must
     * include those keys, though both URLs may be null. Any other missing field falls back to its
     * default, such as contentId 0 and isAdult false.
     */
    @Serializable
    class ScheduleNewGridData(
        val viewHolderType: MainScheduleNewViewHolderType = MainScheduleNewViewHolderType.SCHEDULE_NEW_GRID,
        val itemId: String,
        val contentId: Long = 0L,
        val titleImageUrlA: String?,
        val characterImageUrl: String? = null,
        val titleImageUrlB: String?,
        val featuredCharacterImageB: String? = null,
        val bgImageUrl: String? = null,
        val spanPosition: Int = 0,
        val description: String? = null,
        val tag: String? = null,
        val isAdult: Boolean = false,
        val topBadgeTypeList: List<BadgeType>? = null,
        val bottomBadgeTypeList: List<BadgeType>? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,
        val subInfo: String? = null,
        val bgColor: Int = 0,
        val cardId: String? = null,
        val keywords: List<String>? = null,
        val isLike: Boolean = false,
        val orderMap: Map<String, String>? = null,
        val transitionCharacterImageUrl: String? = null,
    ): MainScheduleNewViewData(viewHolderType)

    /**
     * Every field except viewHolderType has no default, so decoding fails if one is absent. Only
     * transitionCharacterImageUrl is public, as an override required by one of the two interfaces.
     */
    @Serializable
    class ScheduleNewItemData(
        val viewHolderType: MainScheduleNewViewHolderType = MainScheduleNewViewHolderType.SCHEDULE_NEW_ITEM_A,
        private val itemId: String,
        private val contentId: Long,
        private val titleImageUrl: String,
        private val characterImageUrl: String,
        private val bgImageUrl: String,
        private val description: String,
        private val isAdult: Boolean,
        private val topBadgeTypeList: List<BadgeType>,
        private val bottomBadgeTypeList: List<BadgeType>,
        private val characterMovieUrl: String,
        private val characterMovieFirstFrame: String,
        private val characterMovieLastFrame: String,
        private val subInfo: String,
        private val bgColor: Int,
        private val cardId: String,
        private val keywords: List<String>,
        private val isLike: Boolean,
        override val transitionCharacterImageUrl: String,
    ): MainScheduleNewViewData(viewHolderType), ScheduleNewData, CommonContentViewHolderData
}
