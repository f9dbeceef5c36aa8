/*
 * Defines serializable row data for the webtoon viewer list, where each subclass passes its fixed
 * view holder type up through the sealed parent to the base holder data.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.BadgeType
import kotlinx.serialization.Serializable

/**
 * The second type defaults to the first, so subclasses that pass one type send the same value
 * twice to the base.
 */
@Serializable
sealed class ViewerWebtoonViewData(
    private val vhType: ViewerViewHolderType,
    private val viewHolderType: ViewerViewHolderType = vhType
) : BaseItemViewHolderData<ViewerViewHolderType>(vhType, viewHolderType) {
    @Serializable
    data class GidamooBanner(
        val fullText: String?,
        val contentTitle: String?,
        val ellipsizeText: String?,
        val badgeTypeList: List<BadgeType>?,
        val interval: Int = 0,
    ) : ViewerWebtoonViewData(ViewerViewHolderType.GIDAMOO_BANNER) {
        /**
         * The key is constant, so every banner instance shares one key.
         */
        override val dataSourceKey: String
            get() = "viewer:gidamoo:banner"
    }

    @Serializable
    data class GoToTop(
        val id: String,
    ) : ViewerWebtoonViewData(ViewerViewHolderType.GO_TO_TOP) {
        /**
         * Two rows differ in key only when their ids differ.
         */
        override val dataSourceKey: String
            get() = "viewer:gototop:$id"
    }

    /**
     * Counts are private yet still constructor properties, so they stay in equality and
     * serialization.
     */
    @Serializable
    data class MostSimilarRecommendation(
        val id: String,
        val title: String,
        val description: String,
        val isAiResult: Boolean,
        val contents: List<Content>,
        private val likeCount: Long,
        private val viewCount: Long,
    ) : ViewerWebtoonViewData(ViewerViewHolderType.MOST_SIMILAR_RECOMMENDATION)
}
