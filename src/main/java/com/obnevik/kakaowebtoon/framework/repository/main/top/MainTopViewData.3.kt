/*
 * Defines serializable view data for the main top list, where each item is a subtype of one sealed
 * base that carries a holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.main.top

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Being sealed lets kotlinx.serialization encode any subtype polymorphically with the base type.
 */
@Serializable
sealed class MainTopViewData : BaseItemViewHolderData<MainTopViewHolderType>() {
    /**
     * Every default-prefixed field mirrors a primary display field (colors, texts, image, url) and
     * is held alongside it.
     */
    @Serializable
    data class TopAdData(
        val itemId: String,
        val externalAd: Boolean,
        val backgroundColor: Int,
        val titleColor: Int,
        val subtitle: String?,
        val title: String?,
        val thumbnailImage: String?,
        val url: String?,
        val status: Boolean,
        val defaultAdBackgroundColor: Int,
        val defaultAdTitleColor: Int,
        val defaultAdSubtitle: String?,
        val defaultAdTitle: String?,
        val defaultAdThumbnailImage: String?,
        val defaultAdUrl: String?,
        val cardGroupId: String?,
        val contentId: String?,
        val adIndex: Int
    ) : MainTopViewData(), AdvertisementViewData
}
