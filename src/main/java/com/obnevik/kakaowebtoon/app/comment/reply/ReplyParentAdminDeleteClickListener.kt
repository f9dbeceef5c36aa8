/*
 * Click listener that asks the reply adapter's click holder to delete the parent comment shown
 * above its replies, by commentId.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

import android.view.View
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.util.UiUtils

class ReplyParentAdminDeleteClickListener(private val commentReplyAdapter: CommentReplyAdapter, private val comment: CommentReplyViewData.CommentData) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Forwards only when UiUtils.checkDoubleClick() returns false.
        if (!UiUtils.checkDoubleClick()) {
            commentReplyAdapter.clickHolder.parentDeleteClick(comment.commentId)
        }
    }
}
