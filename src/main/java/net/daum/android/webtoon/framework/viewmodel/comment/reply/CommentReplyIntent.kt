/*
 * Sealed set of comment-reply intents, each a data class carrying the values one action needs, so
 * a when over CommentReplyIntent can cover every case without an else branch.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.reply

import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.mvibase.MviIntent

sealed class CommentReplyIntent : MviIntent {

    /**
     * With every field defaulted, DataLoad() is a non-forced, non-paging load with zero counts.
     */
    data class DataLoad(
            val forceUpdate: Boolean = false,
            val isMoreLoad: Boolean = false,
            val totalItemCount: Int = 0,
            val visibleItemCount: Int = 0,
            val firstVisibleItem: Int = 0, // first visible item's position
            val extra: CommentReplyApiExtra = CommentReplyApiExtra(0L) )
        : CommentReplyIntent()

    data class CommentDataDelete(
            val commentId: Long) : CommentReplyIntent()

    /**
     * Matches DataDislike field for field, so only the type tells them apart; isCommentData is a
     * var and still takes part in equals and hashCode.
     */
    data class DataLike(
            val repoKey: Long,
            val commentId: Long,
            var isCommentData: Boolean) : CommentReplyIntent()

    data class DataDislike(
            val repoKey: Long,
            val commentId: Long,
            var isCommentData: Boolean) : CommentReplyIntent()

    data class ReplyDataDelete(
            val repoKey: Long,
            val commentId: Long) : CommentReplyIntent()

    data class ReplyDataWrite(
            val repoKey: Long,
            val articleId: Long,
            val articleType: ArticleType,
            val commentId: Long,
            val content: String) : CommentReplyIntent()
}
