/*
 * Click listener that asks the reply adapter's click holder to delete the bound child reply by its
 * commentId.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class ReplyChildAdminDeleteClickListener(private val commentReplyAdapter: CommentReplyAdapter, private val comment: CommentReplyViewData.ReplyComment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Clicks are dropped whenever UiUtils.checkDoubleClick() returns true.
        if (!UiUtils.checkDoubleClick()) {
            commentReplyAdapter.clickHolder.replyDeleteClick(comment.commentId)
        }
    }
}
