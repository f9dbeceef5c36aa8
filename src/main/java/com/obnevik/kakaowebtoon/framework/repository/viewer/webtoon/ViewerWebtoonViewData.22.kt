package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(
    val vhType: ViewerViewHolderType
) : BaseItemViewHolderData<ViewerViewHolderType>() {

    /**
     * Each subclass fixes this through its constructor argument.
     */
    override val viewHolderType: ViewerViewHolderType = vhType

    @Serializable
    data class NextEpisode(
        val episodeId: Long,
        val nextEpisodeId: Long = -1,

        val nextEpThumbnailImageUrl: String? = null,
        val nextEpTitle: String? = null,
        val nextEpUseType: EpisodeUseType? = null,
        val nextEpStatus: EpisodeStatus = EpisodeStatus.None,
        val regDate: String? = null,

        // 기다리면 무료
        val hasWaitForFreeTicket: Boolean = false,

        // 기다리면 기다무
        val isWaitingGidamoo: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.NEXT_EPISODE) {

        // Derived flags: serialized, but outside equals/hashCode/toString/copy
        val isGidamoo: Boolean = (nextEpUseType == EpisodeUseType.GIDAMOO && !isWaitingGidamoo)
        /**
         * A null nextEpUseType leaves isFree, isRental, isPossession and isGidamoo all false.
         */
        val isFree: Boolean = nextEpUseType == EpisodeUseType.FREE
        val isRental: Boolean = nextEpUseType == EpisodeUseType.RENTAL
        val isPossession: Boolean = nextEpUseType == EpisodeUseType.POSSESSION
        /**
         * An empty regDate counts as no date, the same as null.
         */
        val hasRegDate: Boolean = !regDate.isNullOrEmpty()

        override val dataSourceKey: String
            get() {
            // The key uses only episodeId, so items differing in any other field share one key.
            return "viewer:episode:next:ep:$episodeId"
        }
    }
}
