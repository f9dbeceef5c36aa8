/*
 * Defines the serializable rows of the main top list as one sealed hierarchy, each subtype passing
 * its fixed MainTopViewHolderType to the base class and deriving its own dataSourceKey.
 * TopLongWide, TopBig and TopNormal carry content and map their fields onto HomeTransitionInfo.
 * TopAdData carries AdvertisementViewData fields and serves the repository as a template for
 * inserted ads, while TopEmpty is built by the repository to pad grid rows. Two extension
 * functions read the content id and link url across subtypes with fixed fallbacks.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The private type only seeds viewHolderType. MainTopRepository compares viewHolderType values to
 * find runs of Normal rows, so this value drives row padding and ad placement there.
 */
@Serializable
sealed class MainTopViewData(
    private val type: MainTopViewHolderType,
) : BaseItemViewHolderData<MainTopViewHolderType>() {

    // Optional in the serialized form; falls back to the item's own type.
    override val viewHolderType: MainTopViewHolderType = type

    /**
     * Headers created with the default headerId all have the same dataSourceKey,
     * "main.top.header".
     */
    @Serializable
    data class TopHeader(
        val headerId: String = "main.top.header"
    ) : MainTopViewData(MainTopViewHolderType.Header) {
        override val dataSourceKey: String get() = headerId

    }

    /**
     * categoryId and categoryTitle have no defaults, so decoding fails when either is absent; only
     * moreLinkUrl may be missing.
     */
    @Serializable
    data class TopCategory(
        @SerialName("categoryId")
        val categoryId: String,
        @SerialName("categoryTitle")
        val categoryTitle: String,
        @SerialName("moreLinkUrl")
        val moreLinkUrl: String? = null,
    ) : MainTopViewData(
        type = MainTopViewHolderType.Category,
    ) {

        /**
         * The key is the bare categoryId with no prefix, as for TopHeader and TopCompanyInfo,
         * unlike the content, empty, no-data and ad rows.
         */
        override val dataSourceKey: String
            get() = categoryId
    }

    /**
     * Besides the shared content fields it carries a content title, promotion video fields,
     * mediaType and lastModifiedDate. The repository adds it unchanged, restarts the section count
     * at 1 and takes its placement as the current one.
     */
    @Serializable
    data class TopLongWide(
            val moduleId: String,
            val contentId: Long = 0,
            override val contentTitle: String? = null,
            override val titleImageUrl: String? = null,
            override val title: String? = null,
            override val subInfo: String? = null,
            override val bgImageUrl: String? = null,
            override val bgColor: Int = Color.BLACK,
            override val characterImageUrl: String? = null,
            override val characterMovieUrl: String? = null,
            override val characterMovieFirstFrame: String? = null,
            override val characterMovieLastFrame: String? = null,
            override val promotionVideoUrl: String? = null,
            override val promotionVideoTitle: String? = null,
            override val promotionVideoDescription: String? = null,
            val isAdult: Boolean = false,
            val placement: String? = null,
            val linkUrl: String? = null,
            val operationId: String? = null,
            val landingType: String? = null,
            val sectionIndex: Int = 0,
            val mediaType: String? = null,
            val isTop: Boolean = false,
            val isEventType: Boolean = false,
            override val topBadgeTypeList : List<BadgeType>? = null,
            override val bottomBadgeTypeList : List<BadgeType>? = null,
            override val lastModifiedDate: String? = null
    ) : MainTopViewData(MainTopViewHolderType.LongWide), HomeTransitionInfo, CommonContentLongWideViewHolderData {

        // Spelled out literally, whereas TopBig and TopNormal build the same pattern from
        // viewHolderType.name.
        override val dataSourceKey: String
            get() {
            return "itemLongWide:$moduleId"
        }

        // contentId defaults to 0, which gives "0" here.
        override val transitionInfoContentId: String
            get() = contentId.toString()

        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl

        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        // A character movie, when present, is represented by its first frame
        override val transitionInfoCharactorImageUrl: String?
            get() = if (characterMovieUrl.isNullOrEmpty()) characterImageUrl else characterMovieFirstFrame

        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult

    }

    /**
     * Shares most fields with TopNormal, adding subInfo and seoKeywords. badgeTypeList is kept
     * alongside the top and bottom badge lists rather than merged into them. Its transition
     * character image falls back to characterMovieImageUrl, not to characterImageUrl as
     * TopLongWide does.
     */
    @Serializable
    data class TopBig(
        val moduleId: String,
        val contentId: Long = 0L,
        override val titleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val bgColor: Int = Color.BLACK,
        override val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val isAdult: Boolean = false,
        val placement: String? = null,
        val linkUrl: String? = null,
        val operationId: String? = null,
        val landingType: String? = null,
        val sectionIndex: Int = 0,
        val isTop: Boolean = false,
        val isEventType: Boolean = false,
        val badgeTypeList: List<BadgeType>? = null,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val subInfo: String? = null,
        override val seoKeywords: List<String>? = null
    ) : MainTopViewData(MainTopViewHolderType.Big), HomeTransitionInfo, CommonContentBigViewHolderData {

        /**
         * With the default type this yields "itemBig:<moduleId>"; the key follows viewHolderType
         * rather than a fixed string.
         */
        override val dataSourceKey: String
            get() = "item" + viewHolderType.name + ":" + moduleId

        /**
         * The HomeTransitionInfo getters below forward fields unchanged, except contentId, which
         * is converted to a String.
         */
        override val transitionInfoContentId
            get() = this.contentId.toString()
        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl
        override val transitionInfoBackgroundColor: Int
            get() = this.bgColor

        // A character movie shows its first frame; otherwise the still image is used
        override val transitionInfoCharactorImageUrl: String?
            get() =
            if (characterMovieUrl.isNullOrEmpty()) characterMovieImageUrl else characterMovieFirstFrame

        override val transitionInfoIsAdultContent
            get() = this.isAdult
    }

    /**
     * The repository counts consecutive rows of this type to pad rows and place ads, and uses
     * their placement to name those inserted rows; isTabletData is the flag it checks when
     * spanCount is 3.
     */
    @Serializable
    data class TopNormal(
        val moduleId: String,
        val contentId: Long = 0,
        override val titleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val bgColor: Int = Color.BLACK,
        override val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        val characterMovieUrl: String? = null,
        val characterMovieFirstFrame: String? = null,
        val isAdult : Boolean = false,
        val placement: String? = null,
        val linkUrl : String? = null,
        val operationId: String? = null,
        val landingType: String? = null,
        val sectionIndex: Int = 0,
        val isTop: Boolean = false,
        val isEventType: Boolean = false,
        val badgeTypeList: List<BadgeType>? = null,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        val isTabletData: Boolean = false
    ) : MainTopViewData(MainTopViewHolderType.Normal), HomeTransitionInfo, CommonContentViewHolderData{

        /**
         * Same pattern as TopBig, giving "itemNormal:<moduleId>" with the default type.
         */
        override val dataSourceKey: String
            get() =  "item${viewHolderType.name}:$moduleId"

        override val transitionInfoContentId: String
            get() {
            return contentId.toString()
        }

        override val transitionInfoBackgroundImageUrl: String?
            get() {
            return bgImageUrl
        }

        override val transitionInfoBackgroundColor: Int
            get() {
            return bgColor
        }

        // With a character movie present, its first frame stands in for the character image.
        override val transitionInfoCharactorImageUrl: String?
            get() {
            return if(characterMovieUrl.isNullOrEmpty()) characterMovieImageUrl else characterMovieFirstFrame
        }

        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult
        }
    }

    /**
     * Filler cell the repository appends to complete the last row of a Normal run. Its moduleId is
     * the run's placement plus a position, such as "P.1", and isTabletData is left false there.
     */
    @Serializable
    data class TopEmpty(
        val moduleId: String,
        val isTabletData: Boolean = false
    ) : MainTopViewData(MainTopViewHolderType.Empty) {
        /**
         * For moduleId "P.2" this gives "main.top.empty.P.2".
         */
        override val dataSourceKey: String get() = "main.top.empty.$moduleId"

    }

    /**
     * NoData 상단 JSON 데이터
     */
    @Serializable
    data class TopNoData(
        val moduleId: String,
        val noDataText: String? = null
    ) : MainTopViewData(MainTopViewHolderType.NoData) {

        override val dataSourceKey: String
            get() {
            return "main.top.no.data.$moduleId"
        }
    }

    /**
     * The repository never shows the fetched instance itself. It keeps the last one seen and adds
     * copies with itemId and adIndex replaced; those copies get an adIndex of 1 or more, while the
     * default is -1.
     */
    @Serializable
    data class TopAdData(
        override val itemId: String,
        override val externalAd: Boolean = false,
        override val backgroundColor: Int = Color.BLACK,
        override val titleColor: Int = Color.BLACK,
        override val subtitle: String? = null,
        override val title: String? = null,
        override val thumbnailImage: String? = null,
        override val url: String? = null,
        override val status: Boolean = false,
        override val defaultAdBackgroundColor: Int = Color.BLACK,
        override val defaultAdTitleColor: Int = Color.WHITE,
        override val defaultAdSubtitle: String? = null,
        override val defaultAdTitle: String? = null,
        override val defaultAdThumbnailImage: String? = null,
        override val defaultAdUrl: String? = null,
        override val cardGroupId: String? = null,
        override val contentId: String? = null,
        override val adIndex: Int = -1,
    ) : MainTopViewData(MainTopViewHolderType.TopAD),
        AdvertisementViewData {

        /**
         * For an inserted copy the key reads "main.top.ad.main.ad.<placement>.<n>", since itemId
         * already carries its own prefix.
         */
        override val dataSourceKey: String
            get() {
            return "main.top.ad.$itemId"
        }
    }

    /**
     * moduleId defaults to "main.top.company_info", which is also used unprefixed as the key.
     */
    @Serializable
    data class TopCompanyInfo(
        @SerialName("moduleId")
        val moduleId: String = "main.top.company_info",
    ) : MainTopViewData(
        type = MainTopViewHolderType.CompanyInfo,
    ) {
        override val dataSourceKey: String
            get() = moduleId
    }
}

/**
 * Only TopLongWide, TopBig and TopNormal carry a content id; other types return 0L.
 */
fun MainTopViewData.getSafeContentId() = when (this) {
    is MainTopViewData.TopLongWide -> contentId
    is MainTopViewData.TopBig -> contentId
    is MainTopViewData.TopNormal -> contentId
    else -> 0L
}

/**
 * The elvis applies to the whole when, so a null linkUrl on a content row and every other row type
 * both fall back to the empty string; the result is never null.
 */
fun MainTopViewData.getSafeLinkUrl() = when (this) {
    is MainTopViewData.TopLongWide -> linkUrl
    is MainTopViewData.TopBig -> linkUrl
    is MainTopViewData.TopNormal -> linkUrl
    else -> ""
} ?: ""
