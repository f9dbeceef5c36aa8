/*
 * Defines the serializable row models for the main ranking list, as a sealed hierarchy whose
 * subclasses each pass a fixed view holder type to the parent. Both subclasses return their itemId
 * as dataSourceKey.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainRankingViewData(
    val type: MainRankingViewHolderType
): BaseItemViewHolderData<MainRankingViewHolderType>() {
    /**
     * The parent only mirrors its constructor argument here, so the view holder type a row reports
     * is whatever its subclass passed up.
     */
    override val viewHolderType: MainRankingViewHolderType = type

    /**
     * Because itemId has a constant default, two default-constructed company info rows are equal
     * as data classes and share one key.
     */
    @Serializable
    data class RankingCompanyInfo(val itemId: String = "main.ranking.company.info"): MainRankingViewData(MainRankingViewHolderType.CompanyInfo) {
        override val dataSourceKey: String
            get() = itemId
    }

    /**
     * Only itemId is required; every other field defaults to null, zero or false.
     */
    @Serializable
    data class RankingBigData(
        val itemId: String,
        val contentId: Long = 0L,
        val titleImageUrl: String? = null,
        val anchorTitleImageUrl: String? = null,
        val bgImageUrl: String? = null,
        val characterImageUrl: String? = null,
        val characterMovieImageUrl: String? = null,
        val subInfo: String? = null,
        val tag: String? = null,
        val placement: String? = null,
        val isAdult: Boolean = false,
        val bgColor: Int = 0,
        val topBadgeTypeList: List<String>? = null,
        val bottomBadgeTypeList: List<String>? = null,
        val sectionIndex: Int = 0,
        val seoKeywords: List<String>? = null
    ): MainRankingViewData(MainRankingViewHolderType.Big), CommonContentBigViewHolderData, HomeTransitionInfo {
        /**
         * Two big rows with the same itemId share a key even if their contentId differs.
         */
        override val dataSourceKey: String
            get() = itemId
    }

}
