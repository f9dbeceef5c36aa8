/*
 * Models a page of comment data: totals, an optional single comment, best comments and the regular
 * list, with each Comment able to nest replies through childComments.
 */
package net.daum.android.webtoon.core.remote.data

/**
 * Only the two counts lack defaults; absent comment fields stay null rather than empty lists.
 */
data class CommentApiData(
        val totalCommentCount: Int,
        val totalPage: Int,
        val comment: Comment? = null,
        val bestComments: ArrayList<Comment>? = null,
        val comments: ArrayList<Comment>? = null
) {
    /**
     * Every numeric field defaults to zero and every text field to null.
     */
    data class Comment (
        val commentId: Long = 0,
        val parentCommentId: Long = 0,
        val articleId: Long = 0,
        val articleType: String? = null,
        val subject: String? = null,
        val viewUrl: String? = null,
        val encryptedUserId: String? = null,
        val daumName: String? = null,
        val childCount: Int = 0,
        val recommendCount: Int = 0,
        val disagreeCount: Int = 0,
        val status: String? = null,
        val regDate: String? = null,
        val content: String? = null,
        val spoiler: Boolean = false,
        val isMine: Boolean = false,
        val isParent: Boolean = false,
        val isBest : Boolean = false,
        val isWithdraw: Boolean = false,
        val childComments:  ArrayList<Comment>? = null
    )
}
