package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.ViewerType
import kotlinx.serialization.Serializable

@Serializable
sealed class ViewerWebtoonViewData(private val vhType: ViewerViewHolderType) :
    BaseItemViewHolderData<ViewerViewHolderType>(vhType) {

    // Serialized as an optional element; defaults to the constructor's view holder type.
    private val viewHolderType: ViewerViewHolderType = vhType

    /**
     * Defaults let this deserialize with any field absent.
     */
    @Serializable
    data class PageEnd(
        val episodeId: Long = -1,
        val contentId: Long = -1,
        val viewerType: ViewerType = ViewerType.UNKNOWN
    ) : ViewerWebtoonViewData(ViewerViewHolderType.PAGE_END) {
        /**
         * Keyed by episodeId alone, so same-episode items share a key whatever contentId or
         * viewerType; the default gives "viewer:page:end:-1".
         */
        override val dataSourceKey: String
            get() {
            return "viewer:page:end:$episodeId"
        }
    }
}
