/*
 * Models serializable items for a home episode list: an abstract base typed by
 * HomeEpisodeViewHolderType, and a nested advertisement item that also implements
 * AdvertisementViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Because this class is abstract, only subclasses are instantiated, and each supplies the view
 * holder type, order and item id it overrides.
 */
@Serializable
abstract class HomeEpisodeViewData : BaseItemViewHolderData<HomeEpisodeViewHolderType>() {
    /**
     * Only the three overridden fields lack defaults, so they are all a minimal item needs. The
     * defaultAd-prefixed fields repeat the primary colour, text, image and link set. externalAd
     * defaults to true and status defaults to false.
     */
    @Serializable
    class HomeEpisodeAdvertisement(
        override val viewHolderType: HomeEpisodeViewHolderType,
        override val order: Int,
        override val itemId: String,
        val externalAd: Boolean = true,
        val backgroundColor: Int = 0,
        val titleColor: Int = 0,
        val subtitle: String? = null,
        val title: String? = null,
        val thumbnailImage: String? = null,
        val url: String? = null,
        val status: Boolean = false,
        val defaultAdBackgroundColor: Int = 0,
        val defaultAdTitleColor: Int = 0,
        val defaultAdSubtitle: String? = null,
        val defaultAdTitle: String? = null,
        val defaultAdThumbnailImage: String? = null,
        val defaultAdUrl: String? = null,
        val cardGroupId: String? = null,
        val contentId: String? = null,
        val adIndex: Int = 0,
    ) : HomeEpisodeViewData(),
        AdvertisementViewData
}
