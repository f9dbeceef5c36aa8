/*
 * Holds serializable view data for main ranking list items: an abstract base that fixes the view
 * type, and one concrete data class that carries a ranking entry's images, character movie frames,
 * promotion video text and badges.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

@Serializable
abstract class MainRankingViewData : BaseItemViewHolderData<MainRankingViewHolderType>() {

    /**
     * Subclasses inherit this getter; RankingNormalData does not override it, so every instance
     * reports VIEW_TYPE_RANKING_NORMAL.
     */
    override val viewType: MainRankingViewHolderType
        get() = MainRankingViewHolderType.VIEW_TYPE_RANKING_NORMAL

    /**
     * The override properties meet the two interfaces. itemId, contentId, isAdult, bgColor and
     * sectionIndex are non-null, and every other field may be null. As a data class, its equality
     * and copy cover all constructor fields.
     */
    @Serializable
    data class RankingNormalData(
        val itemId: String,
        override val contentId: Long,
        val titleImageUrl: String?,
        val anchorTitleImageUrl: String?,
        val bgImageUrl: String?,
        val characterImageUrl: String?,
        val characterMovieImageUrl: String?,
        val characterMovieUrl: String?,
        val characterMovieFirstFrame: String?,
        val characterMovieLastFrame: String?,
        val promotionVideoUrl: String?,
        val promotionVideoTitle: String?,
        val promotionVideoDescription: String?,
        val subInfo: String?,
        val tag: String?,
        val placement: String?,
        override val isAdult: Boolean,
        override val bgColor: Int,
        override val topBadgeTypeList: List<BadgeType>?,
        override val bottomBadgeTypeList: List<BadgeType>?,
        override val title: String?,
        override val sectionIndex: Int,
        override val lastModifiedDate: String?,
        override val contentTitle: String?
    ) : MainRankingViewData(), CommonContentLongWideViewHolderData, HomeTransitionInfo
}
