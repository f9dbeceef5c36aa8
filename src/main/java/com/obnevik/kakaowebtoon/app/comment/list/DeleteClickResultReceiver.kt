/*
 * Turns a confirmed delete dialog result into a delete intent on the comment list fragment's view
 * model.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

internal class DeleteClickResultReceiver(
    private val fragment: CommentListFragment,
    private val commentId: Long,
    handler: Handler?
) : ResultReceiver(handler) {

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Other result codes send nothing; relation type, relation id and sort type are read from
        // the fragment when the result arrives, not at construction.
        if (resultCode == Activity.RESULT_OK) {
            fragment.vm.sendIntent(
                CommentListIntent.DataDelete(
                    commentId,
                    fragment.mRelationType,
                    fragment.mRelationId,
                    fragment.vm.sortType
                )
            )
        }
    }
}
