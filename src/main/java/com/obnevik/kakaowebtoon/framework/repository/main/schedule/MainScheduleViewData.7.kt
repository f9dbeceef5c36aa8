package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleViewData(
    override val viewType: Enum<MainScheduleViewHolderType>?
) : BaseItemViewHolderData<MainScheduleViewHolderType>() {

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
         * Key depends only on itemId, so two grid items with the same itemId share a key, e.g. "7"
         * gives "schedule:7:grid".
         */
        override val dataSourceKey: String
            get() = "schedule:$itemId:grid"

        /**
         * Uses the A image set and keeps all three movie fields; the argument after badgeTypeList
         * is always null.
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
         * Uses only the B image set and drops characterMovieLastFrame; gidamooInterval, orderMap
         * and seoKeywords are not carried into any variant.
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
         * Mixes the two image sets: title comes from the B set and character from the A set, and
         * subInfoForBig replaces subInfo. The argument after badgeTypeList is always null here.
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
}
