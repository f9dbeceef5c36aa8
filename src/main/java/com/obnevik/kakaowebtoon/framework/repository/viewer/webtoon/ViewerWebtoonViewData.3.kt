package com.obnevik.kakaowebtoon.framework.repository.viewer.webtoon

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

@Serializable
sealed class ViewerWebtoonViewData(
    type: ViewerViewHolderType
) : BaseItemViewHolderData<ViewerViewHolderType>(type) {

    /**
     * Every field has a default, so input missing any field still deserializes.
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
    ) : ViewerWebtoonViewData(ViewerViewHolderType.BEST_COMMENT) {
        /**
         * Only the spoiler, like, dislike and blocked flags feed this hash, so changes to counts,
         * content or any other field leave it unchanged.
         */
        override val payloadHash: Int
            get() = HashCodeBuilder()
            .append(isSpoiler)
            .append(isLiked)
            .append(isDisliked)
            .append(isBlocked)
            .hashCode()

        /**
         * Keyed on commentId alone, so instances sharing an id share a key whatever their other
         * fields; an unset id gives viewer:bestcomment:0.
         */
        override val dataSourceKey: String
            get() = "viewer:bestcomment:${commentId}"
    }
}
