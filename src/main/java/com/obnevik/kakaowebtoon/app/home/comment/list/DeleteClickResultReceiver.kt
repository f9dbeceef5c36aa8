/*
 * Turns a result delivered through an Android ResultReceiver into a delete request for one
 * comment. Only an OK result sends a DataDelete intent for the stored comment id, scoped by the
 * fragment's relation type, content id and sort type.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

class DeleteClickResultReceiver(
    private val fragment: HomeCommentListFragment,
    private val commentId: Long,
    handler: Handler?
) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Only RESULT_OK sends the delete; any other code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // The relation type, content id and sort type are read from the fragment when the
            // result arrives, not when the receiver is built.
            fragment.vm.sendIntent(
                CommentListIntent.DataDelete(
                    commentId,
                    fragment.mRelationType,
                    fragment.mContentId,
                    fragment.vm.sortType
                )
            )
        }
    }
}
