package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

// View data for the schedule screen. ScheduleNewItemData is the normal item
// type, which carries the item's images, badges, movie frames and display flags.
@Serializable
sealed class MainScheduleNewViewData(
    type: MainScheduleNewViewHolderType,
    viewHolderType: MainScheduleNewViewHolderType?
) : BaseItemViewHolderData<MainScheduleNewViewHolderType>(type,viewHolderType) {

    /**
     * Always built as NormalImage with a null viewHolderType. bgColor falls back to Color.BLACK.
     */
    @Serializable
    data class ScheduleNewItemData(
        override val itemId: String,
        override val contentId: Long = 0,
        override val titleImageUrl: String?,
        override val characterImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        val description: String? = null,
        override val isAdult: Boolean = false,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,
        val subInfo: String? = null,
        override val bgColor: Int = Color.BLACK,
        val cardId: String? = null,
        val keywords: List<String>? = null,
        val isLike:Boolean = false,
        override val transitionCharacterImageUrl: String?=null
    ): MainScheduleNewViewData(MainScheduleNewViewHolderType.NormalImage, null), ScheduleNewData, CommonContentViewHolderData {
        /**
         * The key depends only on itemId, so two items with the same itemId get the same key. For
         * example, itemId "42" gives "schedule:42:normal".
         */
        override val dataSourceKey: String
            get() {
            return "schedule:$itemId:normal"
        }

        /**
         * Only isLike feeds the payload hash. Items that differ in any other field share the same
         * payload hash, and toggling isLike is the only change that alters it.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder().append(isLike).hashCode()
    }
}
