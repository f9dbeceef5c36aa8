package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.EpisodeUseType
import com.obnevik.kakaowebtoon.framework.repository.home.episode.EpisodeStatus
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(
    private val viewHolderType: ViewerViewHolderType
) : BaseItemViewHolderData<ViewerViewHolderType>() {

    // Episode link shown in the viewer, with its progress and navigation helpers.
    @Serializable
    data class EpisodeLink(
        public val episodeId: Long,
        public val nextEpisodeId: Long = -1,
        public val prevEpisodeId: Long = -1,
        public val nextEpThumbnailImageUrl: String? = null,
        public val nextEpTitle: String? = null,
        public val nextEpUseType: EpisodeUseType? = null,
        public val nextEpStatus: EpisodeStatus = EpisodeStatus.None,
        public val regDate: String? = null,
        public val hasWaitForFreeTicket: Boolean = false,
        public val positionInWebtoon: Int = -1,
        public val totalCountInWebtoon: Int = -1,
        public val isWaitingGidamoo: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {

        /**
         * Keyed by episodeId only, so links for the same episode share a key.
         */
        override val dataSourceKey: String
            get() = "viewer:episode:link:$episodeId"

        /**
         * The -1 default and any id of 0 or below count as having no next episode.
         */
        fun hasNextEpisode(): Boolean {
            return nextEpisodeId > 0
        }

        fun hasPrevEpisode(): Boolean {
            return prevEpisodeId > 0
        }

        /**
         * Float division, so 3 of 10 gives 0.3. The -1 defaults on both give 1.0, and a zero total
         * gives Infinity, or NaN when the position is also 0.
         */
        fun getProgress(): Float = positionInWebtoon.toFloat().div(totalCountInWebtoon)

    }
}
