/*
 * Models items of a home webtoon list as a sealed, serializable hierarchy, where each subclass
 * fixes the view-holder type it passes to the base item class. Advertisement carries an ad's
 * fields through the AdvertisementViewData interface.
 */
package com.obnevik.kakaowebtoon.framework.repository.home

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, every subtype is known at compile time, so a when over these items
 * needs no else branch.
 */
@Serializable
sealed class HomeWebtoonViewData(private val type: HomeWebtoonViewHolderType) : BaseItemViewHolderData<HomeWebtoonViewHolderType>(type) {

    /**
     * Only itemId is required. Every other property defaults to false, 0 or null, so an ad with
     * missing fields still builds and deserializes. The default-prefixed fields keep a second set
     * of colors, texts, image and URL beside the main ones.
     */
    @Serializable
    data class Advertisement(
        override val itemId: String,
        override val externalAd: Boolean = false,
        override val backgroundColor: Int = 0,
        override val titleColor: Int = 0,
        override val subtitle: String? = null,
        override val title: String? = null,
        override val thumbnailImage: String? = null,
        override val url: String? = null,
        override val status: Boolean = false,
        override val defaultAdBackgroundColor: Int = 0,
        override val defaultAdTitleColor: Int = 0,
        override val defaultAdSubtitle: String? = null,
        override val defaultAdTitle: String? = null,
        override val defaultAdThumbnailImage: String? = null,
        override val defaultAdUrl: String? = null,
        override val cardGroupId: String? = null,
        override val contentId: String? = null,
        override val adIndex: Int = 0
    ) : HomeWebtoonViewData(HomeWebtoonViewHolderType.ADVERTISEMENT), AdvertisementViewData

}
