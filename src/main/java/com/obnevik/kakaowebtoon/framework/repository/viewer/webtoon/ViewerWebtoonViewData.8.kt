/*
 * Holds the serializable row data for the webtoon viewer as a sealed hierarchy with two row kinds:
 * an episode, and an advertisement shown within an episode. Both extend BaseItemViewHolderData
 * typed by ViewerViewHolderType, so one list can carry either kind, and the advertisement also
 * implements AdvertisementViewData.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.advertisement.adfit.AdvertisementViewData
import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.DateSerializer

/**
 * Being sealed, a when over these items can be exhaustive with just the two subclasses, and
 * kotlinx.serialization records which subclass was written so each item decodes back to its own
 * type.
 */
@Serializable
sealed class ViewerWebtoonViewData: BaseItemViewHolderData<ViewerViewHolderType>() {

    /**
     * releaseDate needs DateSerializer because kotlinx.serialization has no built-in serializer
     * for java.util.Date.
     */
    @Serializable
    data class Episode(
        val id: Long,
        val index: Int,
        val title: String?,
        val subtitle: String?,
        val contentId: Long,
        val thumbnail: String?,
        val backgroundColor: Int,
        val titleColor: Int,
        val subtitleColor: Int,
        val contentTitle: String?,
        val episodeNumber: Int,
        val isFree: Boolean,
        val ageGrade: String?,
        val viewerType: ViewerType,
        val contentViewerType: ViewerType,
        val showAgeGrade: Boolean,
        val isFinished: Boolean,
        val isWaitForFree: Boolean,
        val isLocked: Boolean,
        val isAdult: Boolean,
        val useType: EpisodeUseType,
        val ticketType: String?,
        val saleType: String?,
        val isRead: Boolean,
        @Serializable(with = DateSerializer::class)
        val releaseDate: Date?,
        val tags: List<String>?,
        val isPurchased: Boolean,
        val readPosition: Int,
        val nextEpisodeTitle: String?,
        val prevEpisodeTitle: String?) : ViewerWebtoonViewData()

    /**
     * Alongside its own ad fields, this row keeps a parallel defaultAd set of colors, texts, image
     * and url, and it stores contentId as a String where Episode uses a Long.
     */
    @Serializable
    data class EpisodeAdvertisement(
        val episodeId: Long,

        val moduleType: AdModuleType,
        val subTitleColor: Int,
        val decorationImage: String,
        val itemId: String,
        val externalAd: Boolean,
        val backgroundColor: Int,
        val titleColor: Int,
        val subtitle: String,
        val title: String,
        val thumbnailImage: String,
        val url: String,
        val status: Boolean,

        val defaultAdBackgroundColor: Int,
        val defaultAdTitleColor: Int,
        val defaultAdSubtitle: String,
        val defaultAdTitle: String,
        val defaultAdThumbnailImage: String,
        val defaultAdUrl: String,

        val cardGroupId: String,
        val contentId: String,
        val adIndex: Int

    ): ViewerWebtoonViewData(), AdvertisementViewData
}
