package com.obnevik.kakaowebtoon.framework.repository.event

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder
import java.util.ArrayList

@Serializable
sealed class EventViewData(itemType: EventViewHolderType) :
    BaseItemViewHolderData<EventViewHolderType>(itemType) {

    /**
     * titleImageUrl is the only constructor parameter without a default, so it must always be
     * passed.
     */
    @Serializable
    data class EventContentModule(
        val id: Long = 0,
        val eventId: Long = 0,
        val headerTitle: String? = null,
        val title: String? = null,

        override val titleImageUrl: String?,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,

        val featuredCharacterImageB: String? = null,

        val description: String? = null,
        val keywords: ArrayList<String>? = null,

        val isFirstRow: Boolean = false,
        val isLike: Boolean = false,

        override val bgColor: Int = Color.BLACK,
        val drawTopLine: Boolean = false,
        val isTopContent: Boolean = false,

        val drawBoldTopLine: Boolean = false,

        val beforeSelling: Boolean = false,
        val isAdult: Boolean = false,

        override val topBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,

        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,

        override val bottomBadgeTypeList: List<BadgeType>? = null,

        val isLastModule: Boolean = false
    )
        : EventViewData(EventViewHolderType.EventContentModule),
        HomeTransitionInfo,
        CommonContentWideViewHolderData {
        /**
         * Keyed by id alone under an "event.content." prefix, e.g. id 42 gives "event.content.42".
         * Every item left at the default id 0 shares one key.
         */
        override val dataSourceKey: String
            get() {
            return "event.content.${this.id}"
        }

        /**
         * Only isLike feeds this hash, so items that differ in any other field yield the same
         * payload hash. A field whose change should alter the payload must be appended here.
         */
        override val payloadHash: Int
            get() {
            return HashCodeBuilder()
                .append(this.isLike)
                .hashCode()
        }

        override val transitionInfoContentId: String
            get() = this.id.toString()
        override val transitionInfoBackgroundImageUrl: String?
            get() = this.bgImageUrl
        /**
         * This is Color.BLACK unless a colour is given.
         */
        override val transitionInfoBackgroundColor: Int
            get() = this.bgColor

        // A character movie, when present, is represented by its first frame.
        override val transitionInfoCharactorImageUrl: String?
            get() =
            if (characterMovieUrl.isNullOrEmpty()) characterImageUrl
            else characterMovieFirstFrame

        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult
    }
}
