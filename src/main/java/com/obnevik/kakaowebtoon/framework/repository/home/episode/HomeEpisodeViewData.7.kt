/*
 * Describes serializable items for the home episode list as a sealed hierarchy over
 * BaseItemViewHolderData. The advertisement variant carries the AdvertisementViewData fields and
 * derives its dataSourceKey from itemId.
 */
package com.obnevik.kakaowebtoon.framework.repository.home.episode

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass passes its view holder type, index and payload up to BaseItemViewHolderData.
 */
@Serializable
sealed class HomeEpisodeViewData(
    viewHolderType: HomeEpisodeViewHolderType,
    index: Int,
    payload: Any?
) : BaseItemViewHolderData<HomeEpisodeViewHolderType>(viewHolderType, index, payload) {
	/**
	 * Always reports the Advertisement view holder type, index 0 and a null payload, whatever its
	 * field values.
	 */
	@Serializable
	data class HomeEpisodeAdvertisement(
		override val itemId: String,
		override val externalAd: Boolean,
		override val backgroundColor: Int,
		override val titleColor: Int,
		override val subtitle: String?,
		override val title: String?,
		override val thumbnailImage: String?,
		override val url: String?,
		override val status: Boolean,
		override val defaultAdBackgroundColor: Int,
		override val defaultAdTitleColor: Int,
		override val defaultAdSubtitle: String?,
		override val defaultAdTitle: String?,
		override val defaultAdThumbnailImage: String?,
		override val defaultAdUrl: String?,
		override val cardGroupId: String?,
		override val contentId: String?,
		override val adIndex: Int,
	) : HomeEpisodeViewData(
		HomeEpisodeViewHolderType.Advertisement, 0, null
	), AdvertisementViewData {
		/**
		 * Rebuilt on each read from itemId, so an itemId of "42" gives "Advertisement:42:ad". With
		 * no backing field, it is not serialized.
		 */
		override val dataSourceKey: String
			get() = "Advertisement:$itemId:ad"
	}
}
