/*
 * Click listener with the same behaviour as ReplyParentAdminDeleteClickListener: it passes the
 * bound parent comment's commentId to parentDeleteClick.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class ReplyParentTemporaryDeleteClickListener(private val commentReplyAdapter: CommentReplyAdapter, private val comment: CommentReplyViewData.CommentData) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The call is skipped when UiUtils.checkDoubleClick() returns true.
        if (!UiUtils.checkDoubleClick()) {
            commentReplyAdapter.clickHolder.parentDeleteClick(comment.commentId)
        }
    }
}
