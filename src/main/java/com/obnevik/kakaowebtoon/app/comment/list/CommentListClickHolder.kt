/*
 * Callback contract for comment-list taps: likes, dislikes, spoilers, more, delete, reply, report
 * and sort filtering.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListViewModel

interface CommentListClickHolder {
    fun feedBackLikeClick(commentId: Long = 0L, isCancel: Boolean = false)
    fun feedBackDislikeClick(commentId: Long = 0L, isCancel: Boolean = false)
    /**
     * Only spoilerClick and rightReportClick have empty default bodies; implementers must override
     * every other method.
     */
    fun spoilerClick(commentId: Long = 0L) {}
    fun moreClick(commentId: Long = 0L, tryBlock: Boolean = false, userName: String? = null)
    fun deleteClick(commentId: Long = 0L)
    fun replyClick(parentCommentId: Long = 0L)

    fun rightReportClick() {}
    fun filterClick(commentSortType: CommentListViewModel.SortType)
}
