/*
 * Request parameter carried by DataLoad and DataMoreLoad; commentId defaults to -1.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.reply

data class CommentReplyApiExtra(
    val commentId: Long = -1
)
