/*
 * Holds one advertisement card for the home info list as serializable view data, with a main set
 * of ad fields and a separate default-ad set, shown through AdvertisementViewData and tagged with
 * the ADVERTISEMENT holder type.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.info

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import kotlinx.serialization.Serializable

/**
 * Every field except itemId has a default, so decoded input may leave them out; colors default to
 * black except defaultAdTitleColor, which is white, and adIndex defaults to -1.
 */
@Serializable
data class HomeInfoAdvertisement(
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

    override val adIndex: Int = -1
) : HomeInfoViewData(HomeInfoHolderType.ADVERTISEMENT), AdvertisementViewData{

    /**
     * A getter with no backing field, so it is not serialized, and every instance returns the same
     * key whatever its itemId.
     */
    override val dataSourceKey: String
        get() = "home.info.advertisementId"

}
