package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(
    private val vhType: ViewerViewHolderType
) : BaseItemViewHolderData<ViewerViewHolderType>() {

    /**
     * Each subclass passes a fixed type, so this value never varies within one subclass.
     */
    private val viewHolderType: ViewerViewHolderType = vhType

    override val viewHolderType: ViewerViewHolderType
        get() {
        return viewHolderType
    }

    @Serializable
    data class RunModeInfo(
        val contentId: Long,
        val viewerType: ViewerType,
        val episodeInfos: ArrayList<RunModeEpisodeInfo>,
        val nextEpisodeId: Long = -1,
        val prevEpisodeId: Long = -1
    ) :
        ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_INFO) {

        /**
         * Keyed by content only, so every episode of content 42 shares "viewer:runmode:42".
         */
        override val dataSourceKey: String
            get() = "viewer:runmode:$contentId"
    }

    enum class SellingStatus {
        BeingPublished, Selling, StopSelling, Prohibited, Removal
    }

    @Serializable
    data class VerticalTopOffset(
        val id: String
    ) :
        ViewerWebtoonViewData(ViewerViewHolderType.VERTICAL_TOP_OFFSET) {
        /**
         * An id of "a" gives "viewer:vertical:offset:a".
         */
        override val dataSourceKey: String
            get() = "viewer:vertical:offset:$id"
    }
}
