package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.serverapi.data.common.Badge
import com.obnevik.kakaowebtoon.serverapi.data.common.Statistics
import kotlinx.serialization.Serializable

/**
 * Each subclass passes its own fixed vhType, which pairs the data with its view holder type.
 */
@Serializable
abstract class ViewerWebtoonViewData(val vhType: ViewerViewHolderType) : BaseItemViewHolderData<ViewerViewHolderType>() {

    @Serializable
    data class ContentInfo(
        val backgroundColor: Int,
        val backgroundImage: String?,
        val badges: List<Badge>?,
        val contentId: Long,
        val seoId: String?,
        val featuredCharacterImageA: String?,
        val featuredCharacterImageB: String?,
        val statistics: Statistics?,
        val title: String?,
        val titleImageB: String?
    ) : ViewerWebtoonViewData(ViewerViewHolderType.CONTENT_INFO) {

        override val dataSourceKey: String
            get() {
            // Key depends only on contentId, so two entries with the same id but different fields
            // share a key. For example, contentId 42 gives "viewer:content:42".
            return "viewer:content:" + contentId
        }
    }

    /**
     * Every field has a default, so an instance can be built or decoded with any subset of values.
     * When nothing is given, commentId is 0L.
     */
    @Serializable
    data class BestComment(
        val commentId: Long = 0L,
        val relationType: RelationType = RelationType.COMMENT,
        val itemType: CommentListViewData.ItemType = CommentListViewData.ItemType.COMMENT,
        val userName: String? = null,
        val childCount: Int = 0,
        val likeCount: Int = 0,
        val dislikeCount: Int = 0,
        val regDate: String? = null,
        val content: String? = null,
        val isSpoiler: Boolean = false,
        val isMine: Boolean = false,
        val isBest: Boolean = false,
        val isWithdraw: Boolean = false,
        val totalCount: Int = 0,
        val nextCursor: String? = null,
        val isFirst: Boolean = false,
        val isLast: Boolean = false,
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
        val hasBestOrCreatorComment: Boolean = false,
        val isBlocked: Boolean = false
    ) : ViewerWebtoonViewData(ViewerViewHolderType.BEST_COMMENT)
}
