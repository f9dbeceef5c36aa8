/*
 * Click listener that forwards each tap straight to the adapter's rightReportClick, with no
 * double-click check.
 */
package com.obnevik.kakaowebtoon.app.comment.reply

import android.view.View

class ReplyChildTemporaryReportClickListener(private val commentReplyAdapter: CommentReplyAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        commentReplyAdapter.clickHolder.rightReportClick()
    }
}
