package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(private val vhType: ViewerViewHolderType) : BaseItemViewHolderData<ViewerViewHolderType>() {

    // Optional when serialized; defaults to the type the item was built with.
    private val viewHolderType: ViewerViewHolderType = vhType

    /**
     * Defaults let serialized data omit position and viewed flag.
     */
    @Serializable
    data class EpisodeHistory(val episodeId: Long, val historyPosition: Int = -1, val isViewedEpisode : Boolean = false) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {
        /**
         * Key uses only episodeId, so episode 42 gives "viewer:episode:history:42" whatever its
         * position or viewed flag.
         */
        override val dataSourceKey: String
            get() = "viewer:episode:history:%d".format(episodeId)
    }
}
