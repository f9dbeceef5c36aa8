/*
 * Defines the row models for the ranking list as one serializable sealed hierarchy. Each subclass
 * fixes its MainRankingViewHolderType through the base constructor, and viewHolderType exposes it.
 * Every subclass supplies a dataSourceKey: content and empty rows prefix their itemId by type,
 * while ad and company-info rows use itemId as is. The three content rows also implement
 * HomeTransitionInfo by mapping their own fields onto the transition values. The extension
 * properties at the end read contentId and placement from any row, giving 0 or null for rows that
 * carry none.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, each when over it in this file is exhaustive without an else
 * branch, so a new subclass must be added to equals and hashCode below.
 */
@Serializable
sealed class MainRankingViewData(
    val type: MainRankingViewHolderType
): BaseItemViewHolderData<MainRankingViewHolderType>() {
    override val viewHolderType: MainRankingViewHolderType = type

    /**
     * Anything that is not a MainRankingViewData is unequal. Otherwise the result is left to ==
     * for whichever concrete subtype other is.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MainRankingViewData) return false
        return when(other) {
            is RankingHeaderData -> other == this
            is RankingLongWideData -> other == this
            is RankingBigData -> other == this
            is RankingNormalData -> other == this
            is RankingEmptyData -> other == this
            is RankingAdData -> other == this
            is RankingCompanyInfo -> other == this
        }
    }

    /**
     * Dispatches on the runtime subtype of this, listing every subclass just as equals does.
     */
    override fun hashCode(): Int {
        return when(this) {
            is RankingHeaderData -> hashCode()
            is RankingLongWideData -> hashCode()
            is RankingBigData -> hashCode()
            is RankingNormalData -> hashCode()
            is RankingEmptyData -> hashCode()
            is RankingAdData -> hashCode()
            is RankingCompanyInfo -> hashCode()
        }
    }


    /**
     * The header's id defaults to a fixed string and becomes its key unprefixed, so headers built
     * with the default share one key.
     */
    @Serializable
    data class RankingHeaderData(val headerId: String = "main.ranking.header") :
        MainRankingViewData(MainRankingViewHolderType.Header) {
        override val dataSourceKey: String
            get() {
            return headerId
        }
    }

    /**
     * The first row of a ranking: the long-wide card with the character movie and the promotion
     * video. The key depends only on itemId.
     */
    @Serializable
    data class RankingLongWideData(
        val itemId: String,
        val contentId: Long = 0L,
        override val titleImageUrl: String? = null,
        val anchorTitleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        val thumbnailImage: String? = null,
        override val characterImageUrl: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val promotionVideoUrl: String? = null,
        override val promotionVideoTitle: String? = null,
        override val promotionVideoDescription: String? = null,
        override val subInfo: String? = null,
        val tag: String? = null,
        val placement: String? = null,
        val isAdult: Boolean = false,
        override val bgColor: Int = Color.BLACK,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val title: String? = null,
        val mediaType: String? = null,
        val sectionIndex: Int = 0,
        override val lastModifiedDate: String? = null,
        override val contentTitle: String? = title
    ) : MainRankingViewData(MainRankingViewHolderType.LongWide), CommonContentLongWideViewHolderData,
        HomeTransitionInfo {

        /**
         * Keys are prefixed per row type, so a long-wide row and a normal row with the same itemId
         * "7" get main.ranking.longwide.7 and main.ranking.normal.7.
         */
        override val dataSourceKey: String
            get() = "main.ranking.longwide.$itemId"

        /**
         * contentId defaults to 0, so a row without one reports "0".
         */
        override val transitionInfoContentId: String
            get() = contentId.toString()
        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl
        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        // With a character movie the first frame stands in for the character image
        override val transitionInfoCharactorImageUrl: String?
            get() = if (characterMovieUrl.isNullOrEmpty()) characterImageUrl else characterMovieFirstFrame
        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult
    }

    /**
     * The big card has no character movie URL, promotion video or title fields, unlike the
     * long-wide and normal rows.
     */
    @Serializable
    data class RankingBigData(
        val itemId: String,
        val contentId: Long = 0,

        // 타이틀 이미지
        override val titleImageUrl: String? = null,

        // 앵커 이미지
        val anchorTitleImageUrl: String? = null,

        // 이미지 정보
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,

        // 캐릭터 움직임 이미지
        val characterMovieImageUrl: String? = null,

        // 부연 정보
        override val subInfo: String? = null,

        // 태그
        val tag: String? = null,

        // 플레이스먼트 정보
        val placement: String? = null,

        // 성인 콘텐츠 유무
        val isAdult: Boolean = false,

        // 기본 배경색
        override val bgColor: Int = Color.BLACK,

        // 배지 정보 (상단/하단)
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,

        // 섹션 번호
        val sectionIndex: Int = 0,

        override val seoKeywords: List<String>? = null
    ) : MainRankingViewData(MainRankingViewHolderType.Big), CommonContentBigViewHolderData, HomeTransitionInfo {

        override val dataSourceKey: String
            get() {
            return "main.ranking.big.${itemId}"
        }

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

        override val transitionInfoIsAdultContent: Boolean
            get() {
            return isAdult
        }

        /**
         * Big rows report no character image for the transition, even when characterImageUrl is
         * set.
         */
        override val transitionInfoCharactorImageUrl: String?
            get() {
            return null
        }

    }

    /**
     * Normal rows carry nearly the same fields as long-wide rows plus characterMovieImageUrl, and
     * share CommonContentLongWideViewHolderData. Here contentTitle defaults to null rather than to
     * title.
     */
    @Serializable
    data class RankingNormalData(
        val itemId: String,
        val contentId: Long = 0L,
        override val titleImageUrl: String? = null,
        val anchorTitleImageUrl: String? = null,
        override val bgImageUrl: String? = null,
        override val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        override val characterMovieUrl: String? = null,
        override val characterMovieFirstFrame: String? = null,
        override val characterMovieLastFrame: String? = null,
        override val promotionVideoUrl: String? = null,
        override val promotionVideoTitle: String? = null,
        override val promotionVideoDescription: String? = null,
        override val subInfo: String? = null,
        val tag: String? = null,
        val placement: String? = null,
        val isAdult: Boolean = false,
        override val bgColor: Int = Color.BLACK,
        override val topBadgeTypeList: List<BadgeType>? = null,
        override val bottomBadgeTypeList: List<BadgeType>? = null,
        override val title: String? = null,
        val sectionIndex: Int = 0,
        override val lastModifiedDate: String? = null,
        override val contentTitle: String? = null
    ) : MainRankingViewData(MainRankingViewHolderType.Normal),
        CommonContentLongWideViewHolderData,
        HomeTransitionInfo {

        override val dataSourceKey: String
            get() {
            return "main.ranking.normal.$itemId"
        }

        /**
         * The transition values mirror the long-wide row, except that without a movie the
         * character image falls back to characterMovieImageUrl, not characterImageUrl.
         */
        override val transitionInfoContentId
            get() = contentId.toString()
        override val transitionInfoBackgroundImageUrl
            get() = bgImageUrl
        override val transitionInfoBackgroundColor
            get() = bgColor

        // With a character movie the first frame stands in for the character image
        override val transitionInfoCharactorImageUrl
            get() =
            if (characterMovieUrl.isNullOrEmpty()) characterMovieImageUrl else characterMovieFirstFrame
        override val transitionInfoIsAdultContent
            get() = isAdult
    }

    /**
     * Filler cell the repository adds to complete a grid row. Its itemId is "<placement>.<n>", so
     * placement "p" with n 2 gives the key main.ranking.empty.p.2, and a null placement yields an
     * itemId of "null.2".
     */
    @Serializable
    data class RankingEmptyData(
        val itemId: String,
        val isTabletData: Boolean = false
    ) : MainRankingViewData(MainRankingViewHolderType.Empty) {

        override val dataSourceKey: String
            get() {
            return "main.ranking.empty.${itemId}"
        }
    }

    /**
     * adIndex defaults to -1. The repository inserts copies with itemId
     * main.ranking.ad.<placement>.<index> and a 1-based adIndex, and that itemId serves unchanged
     * as the key.
     */
    @Serializable
    data class RankingAdData(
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
    ): MainRankingViewData(MainRankingViewHolderType.AD), AdvertisementViewData {
        override val dataSourceKey: String
            get() = itemId
    }

    /**
     * The fixed default id is used unprefixed as the key, like the header's.
     */
    @Serializable
    data class RankingCompanyInfo(val itemId: String = "main.ranking.company.info"): MainRankingViewData(MainRankingViewHolderType.CompanyInfo) {
        override val dataSourceKey: String
            get() = itemId
    }
}

/**
 * Only the three content rows yield their contentId. Header, empty, ad and company-info rows give
 * 0L, and ad rows do so even though they carry a String contentId.
 */
val MainRankingViewData.safeContentId: Long
    get() {
        return when (this) {
            is MainRankingViewData.RankingLongWideData -> this.contentId
            is MainRankingViewData.RankingBigData -> this.contentId
            is MainRankingViewData.RankingNormalData -> contentId
            else -> 0L
        }
    }


/**
 * Placement comes only from the three content rows; every other row gives null.
 */
val MainRankingViewData.safePlacement: String?
    get() {
        return when (this) {
            is MainRankingViewData.RankingLongWideData -> this.placement
            is MainRankingViewData.RankingBigData -> this.placement
            is MainRankingViewData.RankingNormalData -> placement
            else -> null
        }
    }
