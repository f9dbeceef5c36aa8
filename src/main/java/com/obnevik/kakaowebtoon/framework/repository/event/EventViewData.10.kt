package com.obnevik.kakaowebtoon.framework.repository.event

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class EventViewData(
    val holderType: EventViewHolderType
) : BaseItemViewHolderData<EventViewHolderType>() {

    /**
     * Each subclass fixes its type through the super call, so EventContentWide always reports
     * EventContentWideModule.
     */
    override val viewHolderType: EventViewHolderType = holderType

    @Serializable
    data class EventContentWide(
        val id: Long = 0L,
        val baseModuleName: String? = null,
        override val titleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,
        // Opaque black (0xFF000000) unless the data says otherwise
        override val bgColor: Int = -16777216,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null
    ) : EventViewData(EventViewHolderType.EventContentWideModule), CommonContentWideViewHolderData {
        /**
         * Key is built from baseModuleName and id, e.g. "main" and 7 give
         * "event.content.wide.main.7"; a null name interpolates as "null", and equal name and id
         * give equal keys.
         */
        override val dataSourceKey: String?
            get() = "event.content.wide.${baseModuleName}.${id}"
    }
}
