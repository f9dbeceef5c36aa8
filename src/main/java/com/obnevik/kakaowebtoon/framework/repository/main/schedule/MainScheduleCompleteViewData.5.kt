package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

@Serializable
sealed class MainScheduleCompleteViewData(
    private val type: MainScheduleCompleteViewHolderType
) : BaseItemViewHolderData<MainScheduleCompleteViewHolderType>() {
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
         * The ":grid" suffix keeps this key apart from any other entry keyed by the same itemId.
         */
        override val dataSourceKey: String
            get() {
            return "$itemId:grid"
        }

        /**
         * Wide layout takes the A title and character images, wideBadgeTypeList and subInfoForBig,
         * and is the only conversion that carries characterMovieLastFrame.
         */
        fun toWideData(): ScheduleCompleteWideData {
            // Arguments are positional, so they must follow the target constructor's order
            // exactly; swapping two String? slots still compiles.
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
         * Normal layout takes the B images, badgeTypeList and subInfo.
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
         * Big layout mixes titleImageUrlB with characterImageUrlA and uses subInfoForBig rather
         * than subInfo.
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
}
