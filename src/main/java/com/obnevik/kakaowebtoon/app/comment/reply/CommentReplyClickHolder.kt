/*
 * Callback contract for the reply screen, which splits deletes into separate parent-comment and
 * child-reply calls.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

interface CommentReplyClickHolder {
    /**
     * isCommentData and isCancel have no defaults, so callers must always pass them.
     */
    fun feedBackLikeClick(commentId : Long = 0L, isCommentData: Boolean, isCancel: Boolean)
    fun feedBackDislikeClick(commentId : Long = 0L, isCommentData: Boolean, isCancel: Boolean)
    fun moreClick(commentId : Long = 0L, tryBlock: Boolean = false, userName: String? = null)
    fun parentDeleteClick(commentId : Long = 0L)
    fun replyDeleteClick(commentId: Long = 0L)
    fun rightReportClick() {}
}
