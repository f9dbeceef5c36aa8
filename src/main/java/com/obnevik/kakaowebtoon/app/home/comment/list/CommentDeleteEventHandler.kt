package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

/**
 * Reloads the comment list after a delete. The event must be null or a CommentDeleteEvent, or the
 * cast throws.
 */
class CommentDeleteEventHandler(private val event: Any?, private val fragment: HomeCommentListFragment) {
    fun handle() {
        // only the event type matters; it carries nothing that is read here
        event as KWEvent.CommentDeleteEvent?
        fragment.isChangeCommentState = true
        fragment.vm.sendIntent(CommentListIntent.LoadData(true, false, fragment.mRelationType, fragment.mContentId, fragment.vm.sortType))
    }
}
