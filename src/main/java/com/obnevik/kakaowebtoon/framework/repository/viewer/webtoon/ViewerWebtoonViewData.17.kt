package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class ViewerWebtoonViewData(
    val vhType: ViewerViewHolderType,
    private val viewHolderType: ViewerViewHolderType = vhType
) : BaseItemViewHolderData<ViewerViewHolderType>() {
    @Serializable
    data class EpisodeThumbUp(
        val episodeId: Long = -1L,
        val totalCount: Long = 0,
        val noMyCount: Long = 0,
        val myLikeCount: Int = -1,
        val myReviewLoad: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.EPISODE_LIKE) {
        /**
         * The key uses episodeId alone, so instances left at the default share the -1 key.
         */
        override val dataSourceKey: String
            get() = "viewer:thumbup:${episodeId}"
        override val payloadHash: Int
            get() {
            // Only myLikeCount and totalCount feed the payload hash, so changes to noMyCount or
            // myReviewLoad leave it unchanged.
            return HashCodeBuilder().append(myLikeCount).append(totalCount).hashCode()
        }
    }
}
