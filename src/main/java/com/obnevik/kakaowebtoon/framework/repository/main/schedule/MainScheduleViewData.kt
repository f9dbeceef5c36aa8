/*
 * Defines the list-item models for the main schedule screen as a sealed hierarchy. Each subtype
 * fixes its MainScheduleViewHolderType through the constructor and builds a key of the form
 * schedule:<itemId>:<suffix> in dataSourceKey. ScheduleGridData carries two image variants, A and
 * B, and converts into the wide, normal or big item by choosing among them and copying the shared
 * fields. Those three items also implement ScheduleData, which computes their HomeTransitionInfo
 * values from their content fields. Weekday maps placement strings to days and steps through them
 * in a cycle.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subtype passes its view holder type to this constructor, and viewHolderType returns it
 * unchanged. ScheduleGridData and ScheduleNormalData both report NormalImage.
 */
@Serializable
sealed class MainScheduleViewData(val type: MainScheduleViewHolderType)
  : BaseItemViewHolderData<MainScheduleViewHolderType>() {
    // Defaults to the data's own type.
    override val viewHolderType: MainScheduleViewHolderType = type

    override fun equals(other: Any?): Boolean {
        // Anything outside this hierarchy, including null, is unequal.
        if (other !is MainScheduleViewData) return false
        // Matches on the runtime type of other, then compares with other on the left of ==, so the
        // check goes through that subtype's data-class equals. Because the class is sealed, the
        // when needs no else branch, and adding a subtype without a branch here fails to compile.
        return when (other) {
            is ScheduleNormalData -> other == this
            is ScheduleBigData -> other == this
            is ScheduleGridData -> other == this
            is ScheduleWideData -> other == this
            is ScheduleAdData -> other == this
            is ScheduleEmptyData -> other == this
            is ScheduleBigEmptyData -> other == this
            is ScheduleEmptyTextData -> other == this
            is ScheduleCompanyInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        // Covers the same nine subtypes as equals. Each branch calls hashCode() on this, which
        // resolves to the subtype's data-class override.
        return when (this) {
            is ScheduleNormalData -> hashCode()
            is ScheduleBigData -> hashCode()
            is ScheduleGridData -> hashCode()
            is ScheduleWideData -> hashCode()
            is ScheduleAdData -> hashCode()
            is ScheduleEmptyData -> hashCode()
            is ScheduleBigEmptyData -> hashCode()
            is ScheduleEmptyTextData -> hashCode()
            is ScheduleCompanyInfo -> hashCode()
        }
    }

    /**
     * Every field except itemId has a default. Colors default to black, except
     * defaultAdTitleColor, which is white, and adIndex is -1 when not supplied.
     */
    @Serializable
    data class ScheduleAdData(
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
        override val adIndex: Int = -1
    ) : MainScheduleViewData(MainScheduleViewHolderType.AD), AdvertisementViewData {
        /**
         * Example: itemId "3" gives "schedule:3:ad". The suffix keeps this key apart from other
         * subtypes that share the same itemId.
         */
        override val dataSourceKey: String
            get() = "schedule:${itemId}:ad"
    }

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
         * The :big suffix separates this key from the grid, normal and wide items, because the
         * converters on ScheduleGridData reuse the grid's itemId.
         */
        override val dataSourceKey: String
            get() = "schedule:$itemId:big"
    }

    @Serializable
    data class ScheduleBigEmptyData(
        val itemId: String,
    ) : MainScheduleViewData(MainScheduleViewHolderType.BigEmpty) {
        override val dataSourceKey: String
            get() = "schedule:${itemId}:big_empty"
    }

    /**
     * The only subtype whose itemId has a default. Built with no arguments, its key is
     * schedule:company_info, with no suffix.
     */
    @Serializable
    data class ScheduleCompanyInfo(
        val itemId: String = "company_info"
    ) : MainScheduleViewData(MainScheduleViewHolderType.CompanyInfo) {
        override val dataSourceKey: String
            get() = "schedule:${itemId}"
    }

    /**
     * Carries only an itemId. For example, itemId "x" gives the key schedule:x:empty.
     */
    @Serializable
    data class ScheduleEmptyData(
        val itemId: String
    ) : MainScheduleViewData(MainScheduleViewHolderType.Empty) {
        override val dataSourceKey: String
            get() {
            return "schedule:$itemId:empty"
        }
    }

    /**
     * Like ScheduleEmptyData but with the :empty_text suffix, so the two never collide for the
     * same itemId.
     */
    @Serializable
    data class ScheduleEmptyTextData(
        val itemId: String
    ) : MainScheduleViewData(MainScheduleViewHolderType.EmptyText) {
        override val dataSourceKey: String
            get() {
            return "schedule:$itemId:empty_text"
        }
    }

    // Grid-layout schedule item that can be converted into the wide, normal and big variants.
    @Serializable
    data class ScheduleGridData(
        val itemId: String,
        val titleImageUrlA: String?,
        val titleImageUrlB: String?,
        val characterImageUrlA: String?,
        val characterImageUrlB: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val bgImageUrl: String?,
        val bgColor: Int,
        val badgeTypeList: List<BadgeType>?,
        val subInfo: String?,
        val subInfoForBig: String?,
        val sectionId: String? = null,
        val contentId: Long = 0L,
        val cardGroupId: String? = null,
        val isAdult: Boolean = false,
        val transitionCharacterImageUrl: String?,
        val gidamooInterval: Long,
        val orderMap: Map<String, Int>? = null,
        val seoKeywords: List<String>? = null,
    ) : MainScheduleViewData(MainScheduleViewHolderType.NormalImage) {

        /**
         * Its view holder type is NormalImage, but the :grid suffix keeps its key apart from the
         * ScheduleNormalData that toNormalData builds.
         */
        override val dataSourceKey: String
            get() = "schedule:$itemId:grid"

        /**
         * Uses the A title and character images and subInfo. badgeTypeList becomes the top badges
         * and the bottom badges are null. Arguments are positional, so they must follow
         * ScheduleWideData's parameter order exactly.
         */
        fun toWideData(): ScheduleWideData = ScheduleWideData(
            itemId,
            titleImageUrlA,
            characterImageUrlA,
            bgImageUrl,
            bgColor,
            badgeTypeList,
            null,
            subInfo,
            characterMovieUrl,
            characterMovieFirstFrame,
            characterMovieLastFrame,
            sectionId,
            contentId,
            cardGroupId,
            isAdult,
            transitionCharacterImageUrl
        )

        /**
         * Uses the B title and character images. characterMovieLastFrame is not passed because
         * ScheduleNormalData has no such field. Argument order follows ScheduleNormalData, which
         * puts subInfo last.
         */
        fun toNormalData(): ScheduleNormalData = ScheduleNormalData(
            itemId,
            titleImageUrlB,
            characterImageUrlB,
            characterMovieUrl,
            characterMovieFirstFrame,
            bgImageUrl,
            bgColor,
            badgeTypeList,
            null,
            sectionId,
            contentId,
            cardGroupId,
            isAdult,
            transitionCharacterImageUrl,
            subInfo
        )

        /**
         * Mixes the variants: the B title image with the A character image, and subInfoForBig
         * instead of subInfo. seoKeywords is not passed, so the big item's seoKeywords stays at
         * its default null.
         */
        fun toBigData(): ScheduleBigData = ScheduleBigData(
            itemId,
            titleImageUrlB,
            characterImageUrlA,
            characterMovieUrl,
            characterMovieFirstFrame,
            bgImageUrl,
            bgColor,
            badgeTypeList,
            null,
            subInfoForBig,
            sectionId,
            contentId,
            cardGroupId,
            isAdult,
            transitionCharacterImageUrl
        )
    }

    /**
     * Implements both CommonContentViewHolderData and ScheduleData, so the same fields drive the
     * content layout and the home transition values.
     */
    @Serializable
    data class ScheduleNormalData(
        val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val sectionId: String? = null,
        override val contentId: Long = 0L,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val transitionCharacterImageUrl: String?,
        override val subInfo: String?,
    ) : MainScheduleViewData(MainScheduleViewHolderType.NormalImage), CommonContentViewHolderData, ScheduleData {

        /**
         * The :normal suffix distinguishes it from the :grid key of the item it may have been
         * converted from.
         */
        override val dataSourceKey: String
            get() = "schedule:$itemId:normal"
    }

    /**
     * 이미지형 UI
     */
    @Serializable
    data class ScheduleWideData(
        val itemId: String,
        override val titleImageUrl: String?,
        override val characterImageUrl: String?,
        override val bgImageUrl: String?,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val subInfo: String?,
        override val characterMovieUrl: String?,
        override val characterMovieFirstFrame: String?,
        override val characterMovieLastFrame: String?,
        override val sectionId: String?,
        override val contentId: Long,
        override val cardGroupId: String?,
        override val isAdult: Boolean,
        override val transitionCharacterImageUrl: String?
    ) : MainScheduleViewData(
        MainScheduleViewHolderType.WideImage
    ), CommonContentWideViewHolderData,
        ScheduleData {
        /**
         * Example: itemId "a1" gives "schedule:a1:wide".
         */
        override val dataSourceKey: String
            get() = "schedule:${itemId}:wide"
    }

    /**
     * Declaration order matters because next() uses ordinal. SUN has ordinal 6, so (6 + 1) % 7 =
     * 0, which is MON. Reordering the entries changes the cycle.
     */
    enum class Weekday(val placement: String) {
        MON("timetable_mon"),
        TUE("timetable_tue"),
        WED("timetable_wed"),
        THU("timetable_thu"),
        FRI("timetable_fri"),
        SAT("timetable_sat"),
        SUN("timetable_sun");

        // Wraps around from SUN back to MON.
        fun next(): Weekday = entries[(ordinal + 1) % entries.size]

        /**
         * Matching is an exact, case-sensitive comparison. "timetable_wed" gives WED, while
         * "Timetable_wed" or null gives MON through the fallback.
         */
        companion object {
            // Falls back to MON when no weekday has the given placement.
            fun from(placement: String?): Weekday =
                entries.firstOrNull { it.placement == placement } ?: MON
        }
    }

    /**
     * Implemented by the big, normal and wide items. Every HomeTransitionInfo value is computed
     * from these properties on each read rather than stored.
     */
    interface ScheduleData : HomeTransitionInfo {
        /**
         * Becomes transitionInfoContentId through toString. For example, 12345 gives "12345", and
         * the 0 default in the big and normal items gives "0".
         */
        val contentId: Long
        val sectionId: String?
        val bgColor: Int
        /**
         * Passed through as transitionInfoBackgroundImageUrl, so null stays null.
         */
        val bgImageUrl: String?
        val characterMovieFirstFrame: String?
        val characterMovieUrl: String?
        val transitionCharacterImageUrl: String?
        val subInfo: String?
        val isAdult: Boolean
        val cardGroupId: String?

        override val transitionInfoContentId: String
            get() = contentId.toString()

        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl

        // A character movie shows its first frame; otherwise the still character image is used.
        override val transitionInfoCharactorImageUrl: String?
            get() = if(!characterMovieUrl.isNullOrEmpty()) {
                // An empty movie URL counts as absent. If a movie URL is set but
                // characterMovieFirstFrame is null, the result is null, with no fallback to the
                // still image.
                characterMovieFirstFrame
            } else {
                transitionCharacterImageUrl
            }

        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult
    }
}
