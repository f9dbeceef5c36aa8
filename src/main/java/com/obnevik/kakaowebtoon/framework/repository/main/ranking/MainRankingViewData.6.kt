/*
 * Models the rows of a ranking list as one serializable sealed hierarchy: an empty placeholder, a
 * header and a long-wide content card. Each subclass passes a fixed MainRankingViewHolderType to
 * the base constructor, and each supplies a string dataSourceKey built from its own fields.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

/**
 * The private type only seeds the viewHolderType default, so a subclass picks its view holder type
 * by passing one constant here.
 */
@Serializable
sealed class MainRankingViewData(
    private val type: MainRankingViewHolderType,
    override val viewHolderType: MainRankingViewHolderType = type
) : BaseItemViewHolderData<MainRankingViewHolderType>() {

    @Serializable
    data class RankingEmptyData(
        val itemId: String,
        val isTabletData: Boolean = false
    ) : MainRankingViewData(MainRankingViewHolderType.Empty) {

        /**
         * The key is the prefix plus itemId, so itemId "7" yields "main.ranking.empty.7"; two
         * empty rows with the same itemId get the same key.
         */
        override val dataSourceKey: String
            get() {
            return "main.ranking.empty.${itemId}"
        }
    }


    @Serializable
    data class RankingHeaderData(val headerId: String = "main.ranking.header") :
        MainRankingViewData(MainRankingViewHolderType.Header) {
        /**
         * The key is headerId itself, so it is the fixed default string unless the caller passes
         * another id.
         */
        override val dataSourceKey: String
            get() {
            return headerId
        }
    }

    /**
     * contentTitle falls back to title when omitted, so a card can show a different title than the
     * one it inherits.
     */
    @Serializable
    data class RankingLongWideData(
        val itemId: String,
        override val contentId: Long,
        override val titleImageUrl: String,
        override val anchorTitleImageUrl: String,
        override val bgImageUrl: String,
        override val thumbnailImage: String,
        override val characterImageUrl: String,
        override val characterMovieUrl: String,
        override val characterMovieFirstFrame: String,
        override val characterMovieLastFrame: String,
        override val promotionVideoUrl: String,
        override val promotionVideoTitle: String,
        override val promotionVideoDescription: String,
        override val subInfo: String,
        override val tag: String,
        override val placement: String,
        override val isAdult: Boolean,
        override val bgColor: Int,
        override val topBadgeTypeList: MutableList<BadgeType>,
        override val bottomBadgeTypeList: MutableList<BadgeType>,
        override val title: String,
        override val mediaType: String,
        override val sectionIndex: Int,
        override val lastModifiedDate: String,
        val contentTitle: String = title
    ) : MainRankingViewData(MainRankingViewHolderType.LongWide), CommonContentLongWideViewHolderData,
        HomeTransitionInfo {
        /**
         * This always returns the RANKING constant, whatever the constructor received.
         */
        override val sectionName: String
            get() = CommonContentLongWideViewHolderData.RANKING
    }
}
