package com.obnevik.kakaowebtoon.framework.repository.home.episode

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass fixes its view type and order in its constructor call, so neither is part of that
 * subclass's own fields.
 */
@Serializable
sealed class HomeEpisodeViewData(
    private val viewHolderType: HomeEpisodeViewHolderType,
    private val order: Int
) : BaseItemViewHolderData<HomeEpisodeViewHolderType>() {
    override fun getViewType(): HomeEpisodeViewHolderType {
        return viewHolderType
    }

    override fun getOrder(): Int {
        return order
    }

    /**
     * Unset default-ad colors fall back to a black background with a white title.
     */
    @Serializable
    data class HomeEpisodeAdvertisement(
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
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.GoTop, 0), AdvertisementViewData


    @Serializable
    data class GoTop(
        val contentId: Long = 0,
        val isVisible: Boolean = false,
    ) : HomeEpisodeViewData(HomeEpisodeViewHolderType.GoTop, 5) {

        /**
         * The key holds only contentId, so GoTop items that differ only in isVisible share a key;
         * contentId 12 gives "GoTop#12", and the default 0 gives "GoTop#0".
         */
        override fun getDataSourceKey(): String = "GoTop#${contentId}"
    }
}
