/*
 * Defines the items of a comment list as a sealed type with a comment variant and a reply variant.
 * Each variant passes its commentId up as listId, which the base turns into the string
 * dataSourceKey, and each rewrites its content through CommentUtils on every read.
 */
package net.daum.android.webtoon.framework.repository.comment.reply

import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.repository.ViewData
import net.daum.android.webtoon.framework.util.CommentUtils

/**
 * A when over this type needs only the two nested subclasses as branches.
 */
sealed class CommentReplyViewData(val listId: Long) : ViewData() {
    /**
     * Declared outside the data-class constructors, so it takes no part in their generated equals,
     * hashCode or copy.
     */
    var isCommentData: Boolean = false

    /**
     * For example, commentId 42 gives the key "42". A comment and a reply with the same id get the
     * same key.
     */
    override val dataSourceKey: String get() {
        return listId.toString()
    }

    override fun hashCode(): Int {
        return when (this) {
            is Comment -> hashCode()
            is ReplyComment -> hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Comment -> other == this
            is ReplyComment -> other == this
            else -> false
        }
    }

    /**
     * isParent defaults to true. Only this variant carries replyCount, isSpoiler and isBest.
     */
    data class Comment(
        val commentId: Long = 0,
        val articleId: Long = 0,
        val articleType: ArticleType = ArticleType.webtoon_ep,
        val subject: String? = null,
        val daumName: String? = null,
        val replyCount: Int = 0,
        val likeCount: Int = 0,
        val dislikeCount: Int = 0,
        val regDate: String? = null,
        val content: String? = null,
        val isSpoiler: Boolean = false,
        val isMine: Boolean = false,
        val isBest: Boolean = false,
        val isParent: Boolean = true,
        val isWithdraw: Boolean = false,
        val isTemporary: Boolean = false,
    ) : CommentReplyViewData(commentId) {
        /**
         * A getter with no stored value, so CommentUtils runs again on each access.
         */
        val replaceHestiaContent: String
            get() = CommentUtils.getReplaceHestiaContent(content)
    }

    /**
     * parentCommentId defaults to 0 when not given.
     */
    data class ReplyComment(
        val commentId: Long = 0,
        val parentCommentId: Long = 0,
        val articleId: Long = 0,
        val articleType: ArticleType = ArticleType.webtoon_ep,
        val subject: String? = null,
        val daumName: String? = null,
        val likeCount: Int = 0,
        val dislikeCount: Int = 0,
        val regDate: String? = null,
        val content: String? = null,
        val isMine: Boolean = false,
        val isWithdraw: Boolean = false,
        val isTemporary: Boolean = false,
    ) : CommentReplyViewData(commentId) {
        val replaceHestiaContent: String
            get() = CommentUtils.getReplaceHestiaContent(content)
    }
}
