/*
 * Holds serializable data for viewer list items. The one subtype shown here carries an episode
 * advertisement's display fields, plus a second set of default-prefixed fields, and also
 * implements AdvertisementViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData : BaseItemViewHolderData<ViewerViewHolderType>() {
    /**
     * Every parameter except itemId has a default, so decoding needs only itemId. moduleType falls
     * back to the first declared AdModuleType constant.
     */
    @Serializable
    class EpisodeAdvertisement(
        val episodeId: Long = 0L,
        val moduleType: AdModuleType = AdModuleType.values().first(),
        val subTitleColor: Int = 0,
        val decorationImage: String? = null,
        val itemId: String,
        val externalAd: Boolean = false,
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
        val adIndex: Int = 0
    ) : ViewerWebtoonViewData(), AdvertisementViewData
}
