/*
 * Models the rows of a completed-schedule list as serializable variants of one sealed class, each
 * fixed to a view holder type by its constructor and identified by a dataSourceKey built from its
 * itemId. The grid variant carries two sets of title and character images, two badge lists and two
 * sub-info texts, and converts on demand into the wide, normal or big layout by choosing one of
 * each. The big, normal and wide variants share ScheduleCompleteData, which derives the
 * HomeTransitionInfo values from their own fields. The empty, big-empty, empty-text and
 * company-info variants carry only an id and exist to fill layout slots.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * Every variant passes its layout type up through the constructor, so the view holder type is
 * fixed per subclass and cannot change after construction.
 */
@Serializable
sealed class MainScheduleCompleteViewData(val type: MainScheduleCompleteViewHolderType) :
    BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {

    /**
     * Exposes the constructor argument as the type the base view holder data uses.
     */
    override val viewHolderType: MainScheduleCompleteViewHolderType = type

    /**
     * Non-variants return false at once; the when below is an expression over a sealed class, so
     * it must name every subclass and a new variant will not compile until a branch is added here.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MainScheduleCompleteViewData) return false
        return when (other) {
            is ScheduleCompleteNormalData -> other == this
            is ScheduleCompleteBigData -> other == this
            is ScheduleCompleteGridData -> other == this
            is ScheduleCompleteWideData -> other == this
            is ScheduleCompleteCompanyInfo -> other == this
            is ScheduleCompleteEmptyData -> other == this
            is ScheduleCompleteBigEmptyData -> other == this
            is ScheduleCompleteEmptyTextData -> other == this
        }
    }

    /**
     * Like equals, this when must list each sealed subclass, and a new variant needs its own
     * branch.
     */
    override fun hashCode(): Int {
        return when (this) {
            is ScheduleCompleteNormalData -> this.hashCode()
            is ScheduleCompleteBigData -> this.hashCode()
            is ScheduleCompleteGridData -> this.hashCode()
            is ScheduleCompleteWideData -> this.hashCode()
            is ScheduleCompleteCompanyInfo -> this.hashCode()
            is ScheduleCompleteEmptyData -> this.hashCode()
            is ScheduleCompleteBigEmptyData -> this.hashCode()
            is ScheduleCompleteEmptyTextData -> this.hashCode()
        }
    }

    /**
     * Big-card content item; implements both the common big-card contract and
     * ScheduleCompleteData, so the shared transition values come from these same fields.
     * seoKeywords defaults to null and is not filled when built from grid data.
     */
    @Serializable
    data class ScheduleCompleteBigData(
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

        override val contentId: Long = 0L,

        override val cardGroupId: String? = null,

        override val isAdult: Boolean = false,

        override val index: Int = 0,

        override val transitionCharacterImageUrl: String?,

        // SEO 키워드
        override val seoKeywords: List<String>? = null

    ) : CommonContentBigViewHolderData, MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Big),
        ScheduleCompleteData {
        /**
         * Suffixing the id keeps a big card distinct from other layouts of the same item, e.g.
         * itemId "42" gives "42:big" while its normal form gives "42:normal".
         */
        override val dataSourceKey: String
            get() = itemId + ":" + "big"
    }

    /**
     * Placeholder filling a big-card slot with no content.
     */
    @Serializable
    data class ScheduleCompleteBigEmptyData(
        val itemId: String
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.BigEmpty) {
        /**
         * The ":big_empty" suffix keeps this key apart from the ":empty" key of
         * ScheduleCompleteEmptyData with the same itemId.
         */
        override val dataSourceKey: String
            get() = "$itemId:big_empty"
    }

    /**
     * Its id defaults to a fixed constant, so every instance built with the default shares one key
     * and compares equal.
     */
    @Serializable
    data class ScheduleCompleteCompanyInfo(
        val itemId: String = "main.schedule.complete.company.info"
    ): MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.CompanyInfo) {
        /**
         * Uses the id unchanged with no layout suffix, unlike the content variants.
         */
        override val dataSourceKey: String
            get() = itemId
    }

    /**
     * Placeholder for a normal-size slot; the caller must supply the id.
     */
    @Serializable
    data class ScheduleCompleteEmptyData(val itemId: String) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Empty) {
        override val dataSourceKey: String
            get() = "$itemId:empty"
    }

    /**
     * Like the company info row, its default id is a constant, so default instances share a key.
     */
    @Serializable
    data class ScheduleCompleteEmptyTextData(val itemId: String = "main.schedule.complete.empty.text") :
        MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.EmptyText) {
        override val dataSourceKey: String
            get() = itemId
    }

    // Grid-layout schedule item; can be converted to the wide, normal and big layouts.
    @Serializable
    data class ScheduleCompleteGridData(
        val itemId: String,
        val titleImageUrlB: String?,
        val titleImageUrlA: String?,
        val characterImageUrlA: String?,
        val characterImageUrlB: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val bgImageUrl: String?,
        val bgColor: Int,
        val badgeTypeList: List<BadgeType>?,
        val wideBadgeTypeList: List<BadgeType>?,
        val subInfo: String?,
        val subInfoForBig: String?,
        val sectionId: String? = null,
        val contentId: Long = 0,
        val cardGroupId: String? = null,
        val isAdult: Boolean = false,
        val index: Int = 0,
        val transitionCharacterImageUrl: String?,
        val orderMap: Map<String, Int>? = null,
        val genreFilter: List<String>? = null,
        val seoKeywords: List<String>? = null
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Normal) {
        /**
         * The ":grid" suffix separates this unconverted item from any wide, normal or big item
         * made from it.
         */
        override val dataSourceKey: String
            get() {
            return "$itemId:grid"
        }

        /**
         * Builds the wide form from the A title and character images, the wide badge list as the
         * top badges, no bottom badges and the big-card sub-info; orderMap, genreFilter,
         * seoKeywords and the B images are not carried over.
         */
        fun toWideData(): ScheduleCompleteWideData {
            return ScheduleCompleteWideData(
                itemId,
                titleImageUrlA,
                characterImageUrlA,
                bgImageUrl,
                bgColor,
                wideBadgeTypeList,
                null,
                subInfoForBig,
                characterMovieUrl,
                characterMovieFirstFrame,
                characterMovieLastFrame,
                sectionId,
                contentId,
                cardGroupId,
                isAdult,
                index,
                transitionCharacterImageUrl
            )
        }

        /**
         * Builds the normal form from the B title and character images, the regular badge list and
         * the plain subInfo; the movie's last frame is dropped because the normal type has no
         * field for it.
         */
        fun toNormalData(): ScheduleCompleteNormalData {
            return ScheduleCompleteNormalData(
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
                index,
                transitionCharacterImageUrl,
                subInfo
            )
        }

        /**
         * Mixes sources: the B title image with the A character image, the regular badges and the
         * big-card sub-info; bottom badges are left null and seoKeywords falls back to its null
         * default.
         */
        fun toBigData(): ScheduleCompleteBigData {
            return ScheduleCompleteBigData(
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
                index,
                transitionCharacterImageUrl
            )
        }
    }

    /**
     * Normal-size content item; also reports the Normal view holder type, the same type grid data
     * reports before conversion.
     */
    @Serializable
    data class ScheduleCompleteNormalData(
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
        override val contentId: Long = 0,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val index: Int = 0,
        override val transitionCharacterImageUrl: String?,
        override val subInfo: String?
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Normal),
        CommonContentViewHolderData,
        ScheduleCompleteData {

        /**
         * Suffix ":normal" keeps this key distinct from the grid item it may have been converted
         * from.
         */
        override val dataSourceKey: String
            get() {
            return "$itemId:normal"
        }
    }

    /**
     * Wide content item; unlike the big and normal forms it keeps characterMovieLastFrame.
     */
    @Serializable
    data class ScheduleCompleteWideData(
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
        override val sectionId: String? = null,
        override val contentId: Long = 0,
        override val cardGroupId: String? = null,
        override val isAdult: Boolean = false,
        override val index: Int = 0,
        override val transitionCharacterImageUrl: String?
    ) : MainScheduleCompleteViewData(MainScheduleCompleteViewHolderType.Wide), CommonContentWideViewHolderData, ScheduleCompleteData {

        /**
         * Key suffix ":wide", e.g. itemId "7" gives "7:wide".
         */
        override val dataSourceKey: String
            get() = "$itemId:wide"

    }

    /**
     * Shared by the big, normal and wide variants; grid data does not implement it and must be
     * converted first to supply transition values.
     */
    interface ScheduleCompleteData : HomeTransitionInfo {
        val cardGroupId : String?
        val sectionId: String?
        val contentId: Long
        val index: Int
        val bgColor: Int
        val bgImageUrl: String?
        val characterMovieUrl: String?
        val characterMovieFirstFrame: String?
        val subInfo: String?
        val transitionCharacterImageUrl: String?

        override val transitionInfoBackgroundColor: Int
            get() = bgColor

        /**
         * The background image passes through unchanged, null included.
         */
        override val transitionInfoBackgroundImageUrl: String?
            get() = bgImageUrl

        // A character movie, when present, supplies the transition image through its first frame.
        override val transitionInfoCharactorImageUrl: String?
            get() = if (characterMovieUrl.isNullOrEmpty()) transitionCharacterImageUrl else characterMovieFirstFrame

        /**
         * Converts the numeric id to text; items left at the default contentId of 0 report "0".
         */
        override val transitionInfoContentId: String
            get() = contentId.toString()

        /**
         * Returns the implementer's isAdult flag as the transition's adult marker.
         */
        override val transitionInfoIsAdultContent: Boolean
            get() = isAdult

        /**
         * Declared after the getter that reads it; each implementing data class supplies it from
         * its constructor, defaulting to false.
         */
        val isAdult: Boolean
    }
}
