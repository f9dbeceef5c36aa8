/*
 * Holds the data for ranking list items as a sealed, serializable hierarchy, so every item is one
 * of two shapes. Each subclass passes its own viewHolderType up as the parent's type, which types
 * the BaseItemViewHolderData base. Both shapes carry largely the same content, image, video, badge
 * and title fields, and both implement the same two interfaces. They differ mainly in which fields
 * may be left out of serialized input.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentLongWideViewHolderData
import kotlinx.serialization.Serializable

// Ranking list items; the serialization plugin generates the companion serializers.
@Serializable
sealed class MainRankingViewData(private val type: MainRankingViewHolderType) :
    BaseItemViewHolderData<MainRankingViewHolderType>() {

    /**
     * Every field except viewHolderType and itemId has a default, so decoding tolerates sparse
     * input. For example, a payload holding only those two fields yields contentId 0, isAdult
     * false, bgColor 0, sectionIndex 0 and null for all strings and badge lists, so readers must
     * handle nulls. This shape has thumbnailImage and mediaType, which RankingNormalData lacks.
     */
    @Serializable
    
    class RankingLongWideData(
        private val viewHolderType: MainRankingViewHolderType,
        private val itemId: String,
        private val contentId: Long = 0L,
        private val titleImageUrl: String? = null,
        private val anchorTitleImageUrl: String? = null,
        private val bgImageUrl: String? = null,
        private val thumbnailImage: String? = null,
        private val characterImageUrl: String? = null,
        private val characterMovieUrl: String? = null,
        private val characterMovieFirstFrame: String? = null,
        private val characterMovieLastFrame: String? = null,
        private val promotionVideoUrl: String? = null,
        private val promotionVideoTitle: String? = null,
        private val promotionVideoDescription: String? = null,
        private val subInfo: String? = null,
        private val tag: String? = null,
        private val placement: String? = null,
        private val isAdult: Boolean = false,
        private val bgColor: Int = 0,
        private val topBadgeTypeList: List<BadgeType>? = null,
        private val bottomBadgeTypeList: List<BadgeType>? = null,
        private val title: String? = null,
        private val mediaType: String? = null,
        private val sectionIndex: Int = 0,
        private val lastModifiedDate: String? = null,
        private val contentTitle: String? = null
    ) : MainRankingViewData(viewHolderType),
        CommonContentLongWideViewHolderData, HomeTransitionInfo

    /**
     * No field has a default or is nullable, so decoding fails unless every field is present and
     * non-null. The same two-field payload that decodes as RankingLongWideData is rejected here.
     * This shape adds characterMovieImageUrl but has no thumbnailImage or mediaType.
     */
    @Serializable
    
    class RankingNormalData(
        private val viewHolderType: MainRankingViewHolderType,
        private val itemId: String,
        private val contentId: Long,
        private val titleImageUrl: String,
        private val anchorTitleImageUrl: String,
        private val bgImageUrl: String,
        private val characterImageUrl: String,
        private val characterMovieImageUrl: String,
        private val characterMovieUrl: String,
        private val characterMovieFirstFrame: String,
        private val characterMovieLastFrame: String,
        private val promotionVideoUrl: String,
        private val promotionVideoTitle: String,
        private val promotionVideoDescription: String,
        private val subInfo: String,
        private val tag: String,
        private val placement: String,
        private val isAdult: Boolean,
        private val bgColor: Int,
        private val topBadgeTypeList: List<BadgeType>,
        private val bottomBadgeTypeList: List<BadgeType>,
        private val title: String,
        private val sectionIndex: Int,
        private val lastModifiedDate: String,
        private val contentTitle: String
    ) : MainRankingViewData(viewHolderType), CommonContentLongWideViewHolderData, HomeTransitionInfo
}
