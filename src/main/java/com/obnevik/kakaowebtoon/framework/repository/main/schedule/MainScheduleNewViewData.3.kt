package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

/**
 * Every subclass passes its holder type to the base; the grid item always reports WideImage.
 */
@Serializable
sealed class MainScheduleNewViewData(val type: MainScheduleNewViewHolderType) : BaseItemViewHolderData<MainScheduleNewViewHolderType>() {

    // Grid schedule item; can be turned into the wide or the normal item variant.
    @Serializable
    data class ScheduleNewGridData(val itemId: String,
                                   val contentId: Long = 0,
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
                                   val bgColor: Int = Color.BLACK,
                                   val cardId: String? = null,
                                   val keywords: List<String>? = null,
                                   val isLike : Boolean = false,
                                   val orderMap: Map<String, Int>? = null,
                                   val transitionCharacterImageUrl: String? = null
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.WideImage) {

        // The key depends only on itemId, so two grid items with the same itemId share a key
        // whatever their other fields.
        override val dataSourceKey: String
            get() {
            return "schedule:${itemId}"
        }

        // Builds the wide item from the A image set (titleImageUrlA, characterImageUrl).
        // spanPosition, tag and orderMap are not carried over.
        fun toWideData(): ScheduleNewWideData {
            return ScheduleNewWideData(itemId, contentId, titleImageUrlA, characterImageUrl, bgImageUrl, description, isAdult, topBadgeTypeList, bottomBadgeTypeList, characterMovieUrl, characterMovieFirstFrame, characterMovieLastFrame, subInfo, bgColor, cardId, keywords, isLike, transitionCharacterImageUrl)
        }

        // Builds the normal item from the B image set (titleImageUrlB, featuredCharacterImageB),
        // while toWideData uses the A set. Arguments are positional, so they must follow the
        // target constructor's parameter order.
        fun toNormalData(): ScheduleNewItemData {
            return ScheduleNewItemData(itemId, contentId, titleImageUrlB, featuredCharacterImageB, bgImageUrl, description, isAdult, topBadgeTypeList, bottomBadgeTypeList, characterMovieUrl, characterMovieFirstFrame, characterMovieLastFrame, subInfo, bgColor, cardId, keywords, isLike, transitionCharacterImageUrl)
        }
    }

}
