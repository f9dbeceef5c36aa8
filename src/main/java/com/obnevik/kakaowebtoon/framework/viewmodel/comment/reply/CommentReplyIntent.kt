/*
 * Defines the closed set of actions that a comment reply screen can send as ViewIntent values, one
 * data class per action. Most actions carry a relationId, relationType and parentCommentId
 * alongside the comment id, so a receiver can place the affected comment without extra lookups.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply

import com.obnevik.kakaowebtoon.framework.constants.RelationType
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

sealed class CommentReplyIntent : ViewIntent {
    /**
     * Only relationId, relationType and parentCommentId are required, so a bare construction has
     * no cursor, all counts at zero and both flags false.
     */
    data class LoadData(
        val forceUpdate: Boolean = false,
        val isMoreLoad: Boolean = false,
        val totalItemCount: Int = 0,
        val visibleItemCount: Int = 0,
        val firstVisibleItem: Int = 0,
        val relationId: Long,
        val relationType: RelationType,
        val parentCommentId: Long,
        val cursor: String? = null,
    ) : CommentReplyIntent()

    /**
     * FeedbackLike and FeedbackDislike have identical fields, so only the subclass tells a like
     * from a dislike.
     */
    data class FeedbackLike(
        val commentId: Long,
        val isCommentData: Boolean,
        val isCancel: Boolean,
        val relationId: Long,
        val relationType: RelationType,
        val parentCommentId: Long,
    ) : CommentReplyIntent()

    data class FeedbackDislike(
        val commentId: Long,
        val isCommentData: Boolean,
        val isCancel: Boolean,
        val relationId: Long,
        val relationType: RelationType,
        val parentCommentId: Long,
    ) : CommentReplyIntent()

    data class ReplyDataDelete(
        val commentId: Long,
        val relationId: Long,
        val relationType: RelationType,
        val parentCommentId: Long,
    ) : CommentReplyIntent()

    /**
     * Unlike ReplyDataDelete, this carries only the comment id, with no relation or parent
     * context.
     */
    data class ParentDataDelete(
        val commentId: Long,
    ) : CommentReplyIntent()

    data class DataWrite(
        val contentId: Long,
        val relationId: Long,
        val relationType: RelationType,
        val spoil: Boolean,
        val text: String,
        val parentCommentId: Long,
    ) : CommentReplyIntent()

    data class Report(
        val commentId: Long,
    ) : CommentReplyIntent()

    /**
     * Here parentCommentId defaults to 0L instead of being required, and userName may be omitted
     * as null.
     */
    data class Block(
        val commentId: Long,
        val isShownPopup: Boolean,
        val userName: String? = null,
        val relationId: Long,
        val relationType: RelationType,
        val parentCommentId: Long = 0L,
    ) : CommentReplyIntent()

    data class UnBlock(
        val commentId: Long,
        val isShownPopup: Boolean,
        val userName: String? = null,
        val relationId: Long,
        val relationType: RelationType,
        val parentCommentId: Long = 0L,
    ) : CommentReplyIntent()
}
