/*
 * Reloads the comment list after a successful login by sending a forced LoadData intent with the
 * fragment's relation type, content id and current sort type; any other login result sends
 * nothing.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.constants.LoginResultEventType
import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

class LoginResultBodyLambda(
    private val event: Any?,
    private val fragment: HomeCommentListFragment
) {
    fun execute() {
        // The cast throws ClassCastException unless the event is a LoginResultEvent.
        if ((event as KWEvent.LoginResultEvent).loginResult == LoginResultEventType.LOGIN_SUCCESS) {
            fragment.vm.sendIntent(
                CommentListIntent.LoadData(
                    forceUpdate = true,
                    relationType = fragment.mRelationType,
                    relationId = fragment.mContentId,
                    sortType = fragment.vm.sortType
                )
            )
        }
    }
}
