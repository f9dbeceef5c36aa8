/*
 * Describes the rows of a main top screen as a closed set of immutable data classes, each passing
 * its own string id up to the base class as topId, which then serves as the ViewData
 * dataSourceKey. Several rows also implement WebtoonCommonInfo by mapping their fields, some of
 * them private, onto its getters, and return fixed values where the row has no such data. The base
 * equals and hashCode match on every subclass and hand the work back to that subclass's generated
 * members. Data class equality thus decides content equality, while topId decides the key.
 */
package net.daum.android.webtoon.framework.repository.main.top

import android.graphics.Color

import net.daum.android.webtoon.framework.domain.WebtoonCommonInfo
import net.daum.android.webtoon.framework.repository.ViewData

/**
 * topId is whatever id each subclass passes from its first constructor parameter. Because that
 * parameter is also a data class property, it takes part in the generated equals and hashCode.
 */
sealed class MainTopViewData(
        val topId: String
) : ViewData() {

    /**
     * Several subclasses default their id to "-1". Two rows of any of those types built without an
     * explicit id therefore report the same key.
     */
    override val dataSourceKey: String
        get() = topId

    /**
     * Each branch calls hashCode() on this, and that call dispatches virtually to the subclass's
     * member. Kotlin data classes generate that member from their primary constructor properties,
     * because the base override here is open rather than final.
     */
    override fun hashCode(): Int {
        // The when is an expression over a sealed type, so it must be exhaustive. A new subclass
        // will not compile until a branch is added here and in equals.
        return when (this) {
            is TopHeader -> {
                hashCode()
            }
            is TopLoading -> {
                hashCode()
            }
            is TopPromotion -> {
                hashCode()
            }
            is TopCategory -> {
                hashCode()
            }
            is TopCategoryForTPS -> {
                hashCode()
            }
            is TopRankWebtoon -> {
                hashCode()
            }
            is TopHorizontalContent -> {
                hashCode()
            }
            is TopRecommend -> {
                hashCode()
            }
            is TopRankLeaguetoon -> {
                hashCode()
            }
            is TopHorizontal2Content -> {
                hashCode()
            }
            is TopRankCustom -> {
                hashCode()
            }
            is TopFooter -> {
                hashCode()
            }
            is TopTargetPromotion -> {
                hashCode()
            }
            is TopTargetPromotionCash -> {
                hashCode()
            }
            is TopDAInfo -> {
                hashCode()
            }
        }
    }

    /**
     * Non-MainTopViewData arguments are rejected first. After that, `other == this` calls
     * other.equals(this), so the result comes from the other object's generated data class
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MainTopViewData) return false
        // Branches are chosen by the runtime type of other, not this. A TopHeader compared against
        // a TopFooter still reaches the footer's generated equals, which returns false for a
        // different class.
        return when (other) {
            is TopHeader -> {
                other == this
            }
            is TopLoading -> {
                other == this
            }
            is TopPromotion -> {
                other == this
            }
            is TopCategory -> {
                other == this
            }
            is TopCategoryForTPS -> {
                other == this
            }
            is TopRankWebtoon -> {
                other == this
            }
            is TopHorizontalContent -> {
                other == this
            }
            is TopRecommend -> {
                other == this
            }
            is TopRankLeaguetoon -> {
                other == this
            }
            is TopHorizontal2Content -> {
                other == this
            }
            is TopRankCustom -> {
                other == this
            }
            is TopFooter -> {
                other == this
            }
            is TopTargetPromotion -> {
                other == this
            }
            is TopTargetPromotionCash -> {
                other == this
            }
            is TopDAInfo -> {
                other == this
            }
        }
    }

    /**
     * The constant names are lowercase. Any valueOf or name-based lookup must use exactly this
     * casing, for example "league" and not "LEAGUE".
     */
    enum class DisplayTab {
        series, gidamoo, complete, league, genre
    }

    /**
     * The fixed default id gives a header built with no arguments the stable key "top_header".
     */
    data class TopHeader(val headerId: String = "top_header")
        : MainTopViewData(headerId)

    data class TopLoading(val loadingId: String = "top_loading")
        : MainTopViewData(loadingId)

    /**
     * contentId, artistNames, backgroundColor and backgroundImageUrl are private. Outside code
     * reaches them only through the WebtoonCommonInfo getters below.
     */
    data class TopPromotion(
            val promotionId: String = "-1",
            val promotionTitle: String? = null,
            val promotionContentTitle: String? = null,
            val promotionDescription: String? = null,
            val promotionThumbailImageUrl: String? = null, // main content thumbanil
            val promotionBgImageUrl: String? = null, // background content thumbnail
            val promotionLink: String? = null,
            val isWebtoonType: Boolean = false,
            val isAppLink: Boolean = false,
            val isOutLink: Boolean = false,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null,
            private val contentId: Long = 0,
            private val artistNames: String? = null,
            private val backgroundColor: String? = null, // color value
            private val backgroundImageUrl: String? = null
    ) : MainTopViewData(promotionId), WebtoonCommonInfo {
        /**
         * getTitle maps to promotionContentTitle, not promotionTitle. getAgeGrade is fixed at 0
         * because this row carries no grade field.
         */
        override fun getContentId(): Long = contentId
        override fun getThumbnailImage(): String? = promotionThumbailImageUrl
        override fun getTitle(): String? = promotionContentTitle
        override fun getAgeGrade(): Int = 0
        override fun getArtistsName(): String? = artistNames
        /**
         * The color is kept as a nullable String and converted on each call through
         * stringColorToInt, so no Int color is stored on the object.
         */
        override fun getBackgroundColor(): Int = stringColorToInt(backgroundColor)
        override fun getBackgroundImage(): String? = backgroundImageUrl
    }

    /**
     * Unlike TopPromotion, this row takes its background color directly as an Int, defaulting to
     * Color.BLACK. It does not implement WebtoonCommonInfo.
     */
    data class TopTargetPromotion(
            val sectionId: String = "-1",
            val label: String? = null,
            val title: String? = null,
            val reward: String? = null,
            val description: String? = null,
            val thumbnailImageUrl: String? = null,
            val backgroundImageUrl: String? = null,
            val backgroundColor: Int = Color.BLACK,
            val themeId: Long = -1,
            val themePageTitle: String? = null,
            val isSpecialType: Boolean = false,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null,
            val tiaraPromotionName: String? = null,
            val promotionId: Long = -1,
            val campaignId: Long = -1,
            val campaignTitle: String? = null
    ): MainTopViewData(sectionId)

    /**
     * Only contentId and thumbnailImageUrl feed the WebtoonCommonInfo getters. bgColor, label and
     * the other fields are read directly by callers.
     */
    data class TopTargetPromotionCash(
            val sectionId: String = "-1",
            val label: String? = null,
            val reward: String? = null,
            val description: String? = null,
            val thumbnailImageUrl: String? = null,
            val bgColor: Int = -1,
            private val contentId: Long = -1,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null,
            val tiaraPromotionName: String? = null,
            val promotionId: Long = -1,
            val campaignId: Long = -1,
            val campaignTitle: String? = null
    ): MainTopViewData(sectionId), WebtoonCommonInfo {

        override fun getContentId(): Long = contentId
        override fun getTitle(): String? = null
        override fun getThumbnailImage(): String? = thumbnailImageUrl
        /**
         * This returns the constant -1 regardless of the bgColor property.
         */
        override fun getBackgroundColor(): Int = -1
        override fun getArtistsName(): String? = null
        override fun getBackgroundImage(): String? = null
        override fun getAgeGrade(): Int = 0
    }

    /**
     * This is the same as TopCategoryForTPS except for displayTab, which may be null when no tab
     * is given.
     */
    data class TopCategory(
            val categoryId: String = "-1",
            val categoryTitle: String? = null,
            val categorySubTitle: String? = null,
            val moreButtonLink: String? = null,
            val displayTab: DisplayTab? = null
    ) : MainTopViewData(categoryId)

    data class TopCategoryForTPS(
            val categoryId: String = "-1",
            val categoryTitle: String? = null,
            val categorySubTitle: String? = null,
            val moreButtonLink: String? = null
    ) : MainTopViewData(categoryId)

    /**
     * The private fields back the WebtoonCommonInfo getters. This is the only row here whose
     * getAgeGrade returns a stored value rather than 0.
     */
    data class TopRankWebtoon(
            val rankId: String = "-1",
            val rankText: String? = null,
            val rankSubText: String? = null,
            val rankBgImageUrl: String? = null,
            val displayTab: DisplayTab? = null,
            val isWebtoonType: Boolean = false,
            val isAppLink: Boolean = false,
            val isOutLink: Boolean = false,
            val isTicket: Boolean = false,
            val link: String? = null,
            val isSectionTop: Boolean = false,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null,
            private val contentId: Long = 0,
            private val thumbnailImageUrl: String? = null,
            private val contentTitle: String? = null,
            private val artistNames: String? = null,
            private val backgroundColor: String? = null,
            private val backgroundImageUrl: String? = null,
            private val ageGrade: Int = 0
    ) : MainTopViewData(rankId), WebtoonCommonInfo {
        override fun getContentId(): Long = contentId
        override fun getThumbnailImage(): String? = thumbnailImageUrl
        override fun getTitle(): String? = contentTitle
        override fun getArtistsName(): String? = artistNames
        // As in TopPromotion, the background color stays a String and is converted through
        // stringColorToInt on every call.
        override fun getBackgroundColor(): Int = stringColorToInt(backgroundColor)
        override fun getBackgroundImage(): String? = backgroundImageUrl
        override fun getAgeGrade(): Int = ageGrade
    }

    /**
     * This row carries fewer content fields than TopRankWebtoon. Its getters fill the gaps with
     * constants: null artist and background image, 0 age grade and Color.WHITE background.
     */
    data class TopRankLeaguetoon(
            val rankId: String = "-1",
            val rankText: String? = null,
            val rankSubText: String? = null,
            val rankBgImageUrl: String? = null,
            val displayTab: DisplayTab? = null,
            val isSectionTop: Boolean = false,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null,
            private val contentId: Long = 0,
            private val thumbnailImageUrl: String? = null,
            private val contentTitle: String? = null
    ) : MainTopViewData(rankId), WebtoonCommonInfo {
        override fun getContentId(): Long = contentId
        override fun getThumbnailImage(): String? = thumbnailImageUrl
        override fun getTitle(): String? = contentTitle
        override fun getAgeGrade(): Int = 0
        override fun getArtistsName(): String? = null
        override fun getBackgroundColor(): Int = Color.WHITE
        override fun getBackgroundImage(): String? = null
    }

    /**
     * This row exposes contentId, thumbnailImageUrl and contentTitle publicly and does not
     * implement WebtoonCommonInfo.
     */
    data class TopRankCustom(
            val rankId: String = "-1",
            val rankText: String? = null,
            val rankBgImageUrl: String? = null,
            val link: String? = null,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null,
            val contentId: Long = 0,
            val thumbnailImageUrl: String? = null,
            val contentTitle: String? = null
    ) : MainTopViewData(rankId)

    /**
     * Both color fields are Ints that default to Color.BLACK. collectionId defaults to 0.
     */
    data class TopRecommend(
            val recommendId: String = "-1",
            val categoryTitle: String? = null,
            val moreButtonLink: String? = null,
            val recommendThumbnailUrl: String? = null,
            val recommendBackgroundUrl: String? = null,
            val recommendBackgroundColor: Int = Color.BLACK,
            val recommendContentBgColor: Int = Color.BLACK,
            val recommendContentTitle: String? = null,
            val recommendContentDescription: String? = null,
            val recommendContentMoreInfo: String? = null,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null,
            val collectionId: Long = 0
    ) : MainTopViewData(recommendId)

    /**
     * contentList is nullable and defaults to null. Callers must tell the null case apart from an
     * empty list.
     */
    data class TopHorizontalContent(
            val horizontoalId: String = "-1",
            val contentList: List<HorizontalItem>? = null
    ) : MainTopViewData(horizontoalId)

    /**
     * The structure matches TopHorizontalContent, but the separate class gives it its own branch
     * in equals and hashCode. Data class equality also never treats one as equal to the other.
     */
    data class TopHorizontal2Content(
            val horizontoalId: String = "-1",
            val contentList: List<HorizontalItem>? = null
    ) : MainTopViewData(horizontoalId)

    /**
     * postfixADKey is the only constructor parameter in this file with no default, so every
     * TopDAInfo must be given one explicitly.
     */
    data class TopDAInfo(
            val daId: String = "-1",
            val isDaOn: Boolean = false,
            val defaultDAImageUrl: String? = null,
            val defaultDALink: String? = null,
            val defaultDAText1: String? = null,
            val defaultDAText2: String? = null,
            val isSingleLineText: Boolean = false,
            val postfixADKey: String,
            val tiaraActionName: String? = null,
            val tiaraClickCopy: String? = null
    ) : MainTopViewData(daId)

    /**
     * The default key "-1000" differs from the "-1" default that many other rows use, so a default
     * footer does not share its key with them.
     */
    data class TopFooter(val footerId: String = "-1000")
        : MainTopViewData(footerId)

    companion object {
        // This is a plain val rather than const, so the string is held in the companion object and
        // read through its getter.
        val KEY_TARGET_PROMOTION_CATEGORY = "key.target.promotion.category"
    }
}
