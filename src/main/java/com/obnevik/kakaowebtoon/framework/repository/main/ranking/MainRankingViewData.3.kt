/*
 * Models the items of a ranking list. Each nested class passes a fixed MainRankingViewHolderType
 * constant to the abstract base, which exposes it as viewHolderType. RankingAdData carries
 * advertisement fields plus a separate set of defaultAd values. RankingBigData keeps its
 * identifiers private and exposes them through the interface properties it implements.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.repository.HomeTransitionInfo
import com.obnevik.kakaowebtoon.framework.repository.common.CommonContentBigViewHolderData
import kotlinx.serialization.Serializable

@Serializable
abstract class MainRankingViewData(private val type: MainRankingViewHolderType) : BaseItemViewHolderData<MainRankingViewHolderType>() {
    /**
     * The value is set once from the subclass constructor argument, so every RankingAdData reports
     * AD and every RankingBigData reports BIG.
     */
    override val viewHolderType: MainRankingViewHolderType = type

    @Serializable
    data class RankingAdData(override val itemId: String,
                             override val externalAd: Boolean = false,
                             override val backgroundColor: Int = 0,
                             override val titleColor: Int = 0,
                             override val subtitle: String? = null,
                             override val title: String? = null,
                             override val thumbnailImage: String? = null,
                             override val url: String? = null,
                             override val status: Boolean = false,
                             val defaultAdBackgroundColor: Int = 0,
                             val defaultAdTitleColor: Int = 0,
                             val defaultAdSubtitle: String? = null,
                             val defaultAdTitle: String? = null,
                             val defaultAdThumbnailImage: String? = null,
                             val defaultAdUrl: String? = null,
                             override val cardGroupId: String? = null,
                             override val contentId: String? = null,
                             override val adIndex: Int = 0) : MainRankingViewData(MainRankingViewHolderType.AD), AdvertisementViewData

    @Serializable
    data class RankingBigData(
        private val itemId: String,
        private val contentId: Long,
        private val titleImageUrl: String,
        val anchorTitleImageUrl: String,
        val bgImageUrl: String,
        val characterImageUrl: String
    ) : MainRankingViewData(MainRankingViewHolderType.BIG), CommonContentBigViewHolderData, HomeTransitionInfo {

        /**
         * These getters return the private constructor values under the property names that the
         * implemented interfaces declare.
         */
        override val contentIdParams: Long
            get() = contentId
        override val titleImage: String
            get() = titleImageUrl
        override val homeItemId: String
            get() = itemId
    }
}
