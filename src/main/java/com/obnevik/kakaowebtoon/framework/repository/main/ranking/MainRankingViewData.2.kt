package com.obnevik.kakaowebtoon.framework.repository.main.ranking

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class MainRankingViewData(
    val type: MainRankingViewHolderType
): BaseItemViewHolderData<MainRankingViewHolderType>() {
    /**
     * The holder type comes from the constructor argument each subclass passes and is never
     * reassigned.
     */
    override val viewHolderType: MainRankingViewHolderType = type

    override fun equals(other: Any?): Boolean {
        if (other !is MainRankingViewData) return false
        return when(other) {
            is RankingHeaderData -> other == this
            is RankingLongWideData -> other == this
            is RankingBigData -> other == this
            is RankingNormalData -> other == this
            is RankingEmptyData -> other == this
            is RankingAdData -> other == this
            is RankingCompanyInfo -> other == this
        }
    }

    override fun hashCode(): Int {
        return when(this) {
            is RankingHeaderData -> hashCode()
            is RankingLongWideData -> hashCode()
            is RankingBigData -> hashCode()
            is RankingNormalData -> hashCode()
            is RankingEmptyData -> hashCode()
            is RankingAdData -> hashCode()
            is RankingCompanyInfo -> hashCode()
        }
    }


    /**
     * Every ad row passes AD as its holder type. When no slot is given, adIndex stays -1. The
     * default-ad fields fall back to a white title on black, while the main colors both default to
     * black.
     */
    @Serializable
    data class RankingAdData(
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
        override val adIndex: Int = -1,
    ): MainRankingViewData(MainRankingViewHolderType.AD), AdvertisementViewData {
        /**
         * The data-source key is the item id, so two ad rows with the same itemId share one key.
         */
        override val dataSourceKey: String
            get() = itemId
    }

}
