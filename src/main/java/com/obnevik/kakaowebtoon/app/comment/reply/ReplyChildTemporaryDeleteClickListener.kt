/*
 * Click listener with the same behaviour as ReplyChildAdminDeleteClickListener: it routes the
 * bound child reply's commentId to replyDeleteClick.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class ReplyChildTemporaryDeleteClickListener(private val commentReplyAdapter: CommentReplyAdapter, private val comment: CommentReplyViewData.ReplyComment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The call is skipped when UiUtils.checkDoubleClick() returns true.
        if (!UiUtils.checkDoubleClick()) {
            commentReplyAdapter.clickHolder.replyDeleteClick(comment.commentId)
        }
    }
}
