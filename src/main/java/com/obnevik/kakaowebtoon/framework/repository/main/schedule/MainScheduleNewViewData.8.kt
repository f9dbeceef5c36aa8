package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class MainScheduleNewViewData(
    val type: MainScheduleNewViewHolderType,
) : BaseItemViewHolderData<MainScheduleNewViewHolderType>(type) {
    /**
     * Every instance carries the WideImage holder type, and bgColor falls back to black when none
     * is given.
     */
    @Serializable
    data class ScheduleNewWideData(
        override val itemId: String,
        override val contentId: Long = 0L,
        override val titleImageUrl: String?,
        override val characterImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        val description: String? = null,
        override val isAdult: Boolean = false,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val subInfo: String? = null,
        override val bgColor: Int = Color.BLACK,
        val cardId: String? = null,
        val keywords: List<String>? = null,
        val isLike: Boolean = false,
        override val transitionCharacterImageUrl: String? = null
    ) : MainScheduleNewViewData(MainScheduleNewViewHolderType.WideImage), ScheduleNewData,
        CommonContentWideViewHolderData {
        /**
         * The key depends only on itemId, so itemId "42" yields "schedule:42:wide", and two wide
         * items sharing an itemId share a key.
         */
        override val dataSourceKey: String
            get() = "schedule:$itemId:wide"
        /**
         * The hash is built from isLike alone, so items that differ only in other fields, such as
         * title or badges, give the same payloadHash, while toggling isLike changes it.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder()
                .append(isLike)
                .hashCode()
    }
}
