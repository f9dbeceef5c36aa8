/*
 * Sealed set of actions for the comment reply view model: loading and paging replies, liking or
 * disliking, deleting, and writing replies. Because the class is sealed, a when over these
 * subtypes can be exhaustive without an else branch.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.reply

import net.daum.android.webtoon.framework.constant.ArticleType
import net.daum.android.webtoon.framework.mvibase.MviAction

sealed class CommentReplyAction : MviAction {
    data class DataLoad(
        val forceUpdate: Boolean,
        val extra: CommentReplyApiExtra
    ) : CommentReplyAction()

    /**
     * Carries the list's scroll counts along with the extra, so the handler can judge paging from
     * the current scroll position.
     */
    data class DataMoreLoad(
        val forceUpdate: Boolean,
        val totalItemCount: Int,
        val visibleItemCount: Int,
        val firstVisibleItem: Int,
        val extra: CommentReplyApiExtra
    ) : CommentReplyAction()

    data class CommentDataDelete(
        val commentId: Long
    ) : CommentReplyAction()

    data class DataLike(
        val repoKey: Long,
        val commentId: Long,
        val isCommentData: Boolean
    ) : CommentReplyAction()

    data class DataDislike(
        val repoKey: Long,
        val commentId: Long,
        val isCommentData: Boolean
    ) : CommentReplyAction()

    /**
     * Unlike CommentDataDelete, this action also carries repoKey.
     */
    data class ReplyDataDelete(
        val repoKey: Long,
        val commentId: Long
    ) : CommentReplyAction()

    data class ReplyDataWrite(
        val repoKey: Long,
        val articleId: Long,
        val articleType: ArticleType,
        val commentId: Long,
        val content: String
    ) : CommentReplyAction()
}
