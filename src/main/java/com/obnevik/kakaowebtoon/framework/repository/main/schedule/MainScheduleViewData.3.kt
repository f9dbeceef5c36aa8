/*
 * Serializable view data for schedule list rows, held in a sealed hierarchy where each subclass
 * passes its fixed MainScheduleViewHolderType to the base constructor. The base then exposes that
 * same value as viewHolderType. One subclass is an ad row with no fields of its own. The other
 * carries big-image content: images, badges, section and content IDs, and adult and SEO fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

/**
 * Being sealed, only the nested subclasses here extend it, so kotlinx.serialization can list every
 * concrete row type.
 */
@Serializable
sealed class MainScheduleViewData(
    override val type: MainScheduleViewHolderType,
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {
    // Serialized as an optional element; defaults to the item type
    override val viewHolderType: MainScheduleViewHolderType = type

    /**
     * 광고
     */
    @Serializable
    class ScheduleAdData : MainScheduleViewData(MainScheduleViewHolderType.AD), AdvertisementViewData

    /**
     * 큰 이미지
     */
    @Serializable
    data class ScheduleBigData(
            val itemId: String,
            override val titleImageUrl: String?,
            override val characterImageUrl: String?,
            override val characterMovieUrl: String?,
            override val characterMovieFirstFrame: String?,
            override val bgImageUrl: String?,
            override val bgColor: Int,
            override val topBadgeTypeList: List<BadgeType>?,
            override val bottomBadgeTypeList: List<BadgeType>?,
            override val subInfo: String?,
            override val sectionId: String? = null,
            override val contentId: Long = 0,
            override val cardGroupId: String? = null,
            override val isAdult: Boolean = false,
            override val transitionCharacterImageUrl: String?,
            override val seoKeywords: List<String>? = null,
    ) : MainScheduleViewData(MainScheduleViewHolderType.BigImage), CommonContentBigViewHolderData, ScheduleData {
        /**
         * The key depends only on itemId, so an itemId of "42" gives "schedule:42:big". Two rows
         * with the same itemId share a key even when their contentId differs.
         */
        override val dataSourceKey: String
            get() = "schedule:$itemId:big"
    }

}
