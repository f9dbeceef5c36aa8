/*
 * Models the items shown in a webtoon viewer as a sealed, serializable hierarchy. Each subtype
 * hands a fixed ViewerViewHolderType to BaseItemViewHolderData, so the item type follows from the
 * class. EpisodeImage also implements GlideModelImage and derives its key and layout ratio from
 * its own fields. EpisodeLink only holds data about the neighbouring episodes, with -1 or null
 * meaning that a value is absent.
 */
package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.image.GlideModelImage
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import kotlinx.serialization.Serializable

/**
 * Both subtypes leave viewHolderType as null: EpisodeImage passes it explicitly and EpisodeLink
 * relies on the default, so only vhType tells them apart.
 */
@Serializable
sealed class ViewerWebtoonViewData(
    private val vhType: ViewerViewHolderType,
    private val viewHolderType: ViewerViewHolderType? = null,
) : BaseItemViewHolderData<ViewerViewHolderType>(
    vhType = vhType,
    viewHolderType = viewHolderType
) {

    // One image of an episode in the webtoon viewer.
    @Serializable
    data class EpisodeImage(
        override val episodeId: Long = 0,
        override val contentId: Long = 0,
        val imageId: String,
        val imageWidth: Int = 0,
        val imageHeight: Int = 0,
        override val aid: String,
        override val zid: String,
        override val url: String
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_IMAGE, null), GlideModelImage {

        /**
         * The key depends on imageId alone, so two images with equal imageId share a key even
         * across episodes; imageId "a1" gives "viewer:image:a1".
         */
        override val dataSourceKey: String
            get() = "viewer:image:$imageId"

        // Ratio string in the "H,width:height" form used by layout constraints.
        val dimensionRatio: String
            get() = "H,$imageWidth:$imageHeight"
    }

    // Holds the ids, titles, use type, status and position data of the episodes around the current one.
    @Serializable
data class EpisodeLink(
        private val episodeId: Long,
        private val nextEpisodeId: Long = -1,
        private val prevEpisodeId: Long = -1,
        private val nextEpThumbnailImageUrl: String? = null,
        private val nextEpTitle: String? = null,
        private val nextEpUseType: EpisodeUseType? = null,
        private val nextEpStatus: EpisodeStatus = EpisodeStatus.None,
        private val regDate: String? = null,
        private val hasWaitForFreeTicket: Boolean = false,
        private val positionInWebtoon: Int = -1,
        private val totalCountInWebtoon: Int = -1,
        private val isWaitingGidamoo: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.LINK)

}
