/*
 * Models the rows of a comment-reply list: one header, the parent comment and its replies, all
 * built on a base that holds the view holder type each row renders with. Each subclass picks that
 * type in its constructor from its itemType. Each subclass also exposes a dataSourceKey that
 * identifies the row, and the two comment types add a payloadHash over their like state. All
 * classes are marked Serializable for kotlinx.serialization.
 */
package com.obnevik.kakaowebtoon.framework.repository.comment.reply

import com.obnevik.kakaowebtoon.framework.base.BaseItemViewHolderData
import com.obnevik.kakaowebtoon.framework.constants.RelationType
import kotlinx.serialization.Serializable
import org.apache.commons.lang.builder.HashCodeBuilder

/**
 * viewHolderType defaults to type, so the type chosen by a subclass's itemType mapping becomes the
 * holder type unless a different one is passed.
 */
@Serializable
sealed class CommentReplyViewData(val type: CommentReplyViewHolderType, override val viewHolderType: CommentReplyViewHolderType = type) : BaseItemViewHolderData<CommentReplyViewHolderType>() {

    /**
     * Mutable flag declared outside every constructor, so the generated data class equals and
     * hashCode ignore it.
     */
    var isCommentData: Boolean = false

    /**
     * Each branch calls the subclass's hashCode; the data classes generate their own from their
     * constructor properties, so that version is what callers get.
     */
    override fun hashCode(): Int {
        return when (this) {
            is HeaderData -> this.hashCode()
            is CommentData -> this.hashCode()
            is ReplyComment -> this.hashCode()
        }
    }

    /**
     * Anything that is not a CommentReplyViewData is unequal; otherwise other == this runs the
     * generated equals of other's data class, which needs the same class and equal constructor
     * properties.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CommentReplyViewData) return false
        return when (other) {
            is CommentData -> other == this
            is ReplyComment -> other == this
            is HeaderData -> other == this
        }
    }

    /**
     * A reply row. For example, CHILD_TEMPORARY gives ChildTemporary, while parent-only values
     * such as PARENT_TEMPORARY or AUTHOR_MESSAGE fall to the else branch and render as
     * ReplyComment.
     */
    @Serializable
    data class ReplyComment(
                            val commentId: Long = 0L,
                            val parentCommentId: Long = 0L,
                            val itemType: ItemType = ItemType.NORMAL,
                            val relationType: RelationType = RelationType.EPISODE,
                            val nextCursor: String? = null,
                            val subject: String? = null,
                            val userName: String? = null,
                            val likeCount: Int = 0,
                            val dislikeCount: Int = 0,
                            val regDate: String? = null,
                            val content: String? = null,
                            val isMine: Boolean = false,
                            val isWithdraw: Boolean = false,
                            val isLiked: Boolean = false,
                            val isDisliked: Boolean = false,
                            val isLastItem: Boolean = false,
                            val isBlocked: Boolean = false,
                            val userId: String? = null,
    ): CommentReplyViewData(when(itemType) {
        ItemType.NORMAL -> CommentReplyViewHolderType.ReplyComment
        ItemType.CHILD_TEMPORARY -> CommentReplyViewHolderType.ChildTemporary
        ItemType.CHILD_ADMIN_DELETE -> CommentReplyViewHolderType.ChildAdminDelete
        else -> CommentReplyViewHolderType.ReplyComment
    }) {
        // Keyed by commentId alone, so a reply and a comment with the same id share a key.
        override val dataSourceKey: String
            get() = commentId.toString()

        // Combines only the like and dislike flags and the id, so changing likeCount or content
        // leaves this value unchanged.
        override val payloadHash: Int
            get() = HashCodeBuilder()
            .append(isLiked)
            .append(isDisliked)
            .append(commentId).hashCode()
    }

    /**
     * Single header row; its default headerId is the key, so two default headers share a key and
     * are equal.
     */
    @Serializable
    data class HeaderData(val headerId: String = "comment.reply.header") : CommentReplyViewData(CommentReplyViewHolderType.Header) {
        override val dataSourceKey: String
            get() = headerId
    }

    /**
     * The parent comment row: NORMAL maps to Comment, PARENT_TEMPORARY and PARENT_ADMIN_DELETE map
     * to their own holders, and child-only values fall back to Comment.
     */
    @Serializable
    data class CommentData(
        val commentId: Long = 0L,
        val relationType: RelationType = RelationType.EPISODE,
        val itemType: ItemType = ItemType.NORMAL,
        val created: Boolean = false,
        val subject: String? = null,
        val userName: String? = null,
        val childCount: Int = 0,
        val likeCount: Int = 0,
        val dislikeCount: Int = 0,
        val regDate: String? = null,
        val content: String? = null,
        val isArtist: Boolean = false,
        val isSpoiler: Boolean = false,
        val isMine: Boolean = false,
        val isBest: Boolean = false,
        val isParent: Boolean = true,
        val isWithdraw: Boolean = false,
        val isTemporary: Boolean = false,
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
        val episodeNum: String? = null,
        val bannedFrom: String? = null,
        val bannedTo: String? = null,
        val permanentBan: Boolean = false,
        val nextCursor: String? = null,
        val isBlocked: Boolean = false,
        val userId: String? = null,
        val episodeTitle: String? = null,
    ) : CommentReplyViewData(when(itemType) {
        ItemType.NORMAL -> CommentReplyViewHolderType.Comment
        ItemType.PARENT_TEMPORARY -> CommentReplyViewHolderType.ParentTemporary
        ItemType.PARENT_ADMIN_DELETE -> CommentReplyViewHolderType.ParentAdminDelete
        else -> CommentReplyViewHolderType.Comment
    }) {
        override val dataSourceKey: String
            get() = commentId.toString()

        // Same inputs as the reply's payloadHash, so toggling a like changes it while count
        // changes do not.
        override val payloadHash: Int
            get() = HashCodeBuilder()
            .append(isLiked)
            .append(isDisliked)
            .append(commentId).hashCode()
    }

    /**
     * Shared by both comment types; each maps only part of this set and sends the rest to its
     * default holder type.
     */
    enum class ItemType {
        AUTHOR_MESSAGE,
        NORMAL,
        PARENT_TEMPORARY,
        CHILD_TEMPORARY,
        PARENT_ADMIN_DELETE,
        CHILD_ADMIN_DELETE,
    }
}
