package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import kotlinx.serialization.Serializable

/**
 * viewHolderType defaults to vhType, so subclasses pass only vhType and both fields hold the same
 * type unless a caller sets it separately.
 */
@Serializable
sealed class ViewerWebtoonViewData(
    private val vhType: ViewerViewHolderType,
    private val viewHolderType: ViewerViewHolderType = vhType
) : BaseItemViewHolderData<ViewerViewHolderType>() {

    /**
     * webtoonId falls back to 0 when not supplied.
     */
    @Serializable
    data class AliveInfo(
        val aliveId: Long,
        val aliveEpisodeTitle: String,
        val webtoonId: Long = 0L
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.ALIVE_INFO) {
        /**
         * Key depends only on aliveId, so two entries with the same aliveId but different
         * webtoonId or title share a key. For aliveId 42 it is "viewer:alive:42".
         */
        override val dataSourceKey: String
            get() = "viewer:alive:$aliveId"
    }

    /**
     * 베스트 댓글
     */
    @Serializable
    data class BestComment(
        val commentId: Long = 0L,
        val relationType: RelationType = RelationType.EPISODE,
        val itemType: CommentListViewData.ItemType = CommentListViewData.ItemType.NORMAL,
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
    ) : ViewerWebtoonViewData(vhType = ViewerViewHolderType.BEST_COMMENT)

}
