package com.obnevik.kakaowebtoon.framework.repository.main.schedule

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

/**
 * Each subclass fixes its view holder type here; because this class is sealed and serializable,
 * every subclass must also be marked serializable.
 */
@Serializable
sealed class MainScheduleViewData(private val type: MainScheduleViewHolderType) :
    BaseItemViewHolderData<MainScheduleViewHolderType>() {

    /**
     * Always typed AD. Only itemId lacks a default, so input carrying just itemId still decodes,
     * with colours 0, flags false and texts null.
     */
    @Serializable
    data class ScheduleAdData(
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
        val adIndex: Int = 0,
    ) : MainScheduleViewData(MainScheduleViewHolderType.AD), AdvertisementViewData

}
