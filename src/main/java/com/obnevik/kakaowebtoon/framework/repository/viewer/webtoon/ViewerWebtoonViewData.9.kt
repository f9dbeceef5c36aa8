package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass passes its view holder type to the base class once, at construction.
 */
@Serializable
sealed class ViewerWebtoonViewData(
    open val viewHolderType: ViewerViewHolderType
) : BaseItemViewHolderData<ViewerViewHolderType>(viewHolderType) {

    // Advertisement item shown in the webtoon viewer; its view type follows the module type.
    @Serializable
    data class EpisodeAdvertisement(
        val episodeId: Long = 0L,
        val moduleType: AdModuleType = AdModuleType.AD_NORMAL_EVENT,
        val subTitleColor: Int = Color.BLACK,
        val decorationImage: String? = null,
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
    ) : ViewerWebtoonViewData(moduleType.viewHolderType), AdvertisementViewData {

        /**
         * The key depends only on itemId, so two ads with the same itemId share a key; itemId "42"
         * gives "viewer:advertisement:42".
         */
        override val dataSourceKey: String
            get() {
            return "viewer:advertisement:$itemId"
        }

        fun isEventType(): Boolean {
            return moduleType == AdModuleType.AD_NORMAL_EVENT || moduleType == AdModuleType.AD_SPECIAL_EVENT
        }

        /**
         * AD_NORMAL_EVENT satisfies both this check and isEventType(), and it is the default
         * moduleType. AD_SPECIAL_EVENT passes only isEventType(), and AD_BIG_MOMENT passes only
         * this one.
         */
        fun isNormalEventAndBigMomentType(): Boolean {
            return moduleType == AdModuleType.AD_NORMAL_EVENT || moduleType == AdModuleType.AD_BIG_MOMENT
        }
    }
}
