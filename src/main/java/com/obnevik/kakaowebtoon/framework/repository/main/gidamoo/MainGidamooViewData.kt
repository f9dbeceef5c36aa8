/*
 * Models the rows of a list screen as a closed set of serializable row types: a header, a content
 * item and a company-info footer. Each subtype passes its fixed view holder type to the base
 * constructor, which republishes it as viewHolderType, and each supplies its own dataSourceKey.
 * The content item also implements HomeTransitionInfo by mapping its own fields onto the
 * transition properties.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.gidamoo

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import kotlinx.serialization.Serializable

@Serializable
sealed class MainGidamooViewData(
    val type: MainGidamooViewHolderType,
) : BaseItemViewHolderData<MainGidamooViewHolderType>() {
    /**
     * Copied from the constructor argument, and each subtype passes a constant, so a row's holder
     * type follows from its class rather than from callers.
     */
    override val viewHolderType: MainGidamooViewHolderType = type

    override fun equals(other: Any?): Boolean {
        if (other !is MainGidamooViewData) return false
        return when (other) {
            is GidamooHeaderData -> other == this
            is GidamooData -> other == this
            is GidamooCompanyInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when (this) {
            is GidamooHeaderData -> this.hashCode()
            is GidamooData -> this.hashCode()
            is GidamooCompanyInfo -> this.hashCode()
        }
    }

    @Serializable
    data class GidamooHeaderData (
        val headerId:String = "main.schedule.webtoon.new.header",
        val period:Int,
        val availableEpisodeCount: Int,

        ):MainGidamooViewData(MainGidamooViewHolderType.Header) {
        /**
         * The key is headerId, which defaults to a constant, so two headers built with defaults
         * share one key even when period or availableEpisodeCount differ.
         */
        override val dataSourceKey: String
            get() = headerId
    }


    @Serializable
    data class GidamooData(
        val itemId: String,
        val contentId: Long = 0L,
        val sectionId: String? = null,

        val titleImageUrl: String?,
        val titleImageHeight: Int = 0,
        val titleImageGridTypeUrl: String?,
        val featuredCharacterImageA: String? = null,
        val featuredCharacterImageB: String? = null,

        val backgroundImageUrl: String? = null,

        val spanPosition: Int = 0,

        val description: String? = null,
        val tag: String? = null,
        val artistsName: String? = null,
        val isAdult: Boolean = false,

        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val characterMovieLastFrame: String? = null,

        val backgroundColor: Int = 0xFF000000.toInt(),

        val cardId: String? = null,
        val badgeTypeList: List<BadgeType>? = null,
        val isAdultBadgeVisible: Boolean = false
    ) : MainGidamooViewData(MainGidamooViewHolderType.Normal), HomeTransitionInfo {
        /**
         * contentId defaults to 0L, so an item built without one reports the string "0".
         */
        override val transitionInfoContentId: String
            get() = contentId.toString()

        override val transitionInfoBackgroundImageUrl: String?
            get() = backgroundImageUrl

        /**
         * Defaults to opaque black: 0xFF000000 is a Long literal above Int.MAX_VALUE, so toInt()
         * wraps it to the ARGB int -16777216.
         */
        override val transitionInfoBackgroundColor: Int
            get() = backgroundColor

        /**
         * A null or empty characterMovieUrl selects featuredCharacterImageA; any non-empty URL
         * selects characterMovieFirstFrame, even when that frame is null.
         */
        override val transitionInfoCharactorImageUrl: String?
            get() = if (characterMovieUrl.isNullOrEmpty()) featuredCharacterImageA else characterMovieFirstFrame

        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult

        /**
         * Keyed by itemId, not contentId, so two items showing the same content stay distinct when
         * their itemIds differ.
         */
        override val dataSourceKey: String
            get() = itemId
    }

    // companyInfo
    @Serializable
    data class GidamooCompanyInfo(
        val itemId: String = "main.gidamoo.company.info",
    ) : MainGidamooViewData (MainGidamooViewHolderType.CompanyInfo) {

        /**
         * itemId defaults to a constant, so footers built with defaults share one key.
         */
        override val dataSourceKey: String
            get() = itemId
    }
}
