package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

/**
 * Reloads the list with the view model's current sort type. A non-null event of another type makes
 * the cast throw.
 */
class RefreshCommentEventHandler(private val event: Any?, private val fragment: HomeCommentListFragment) {
    fun handle() {
        // only the event type matters; it carries nothing that is read here
        event as KWEvent.RefreshCommentEvent?
        fragment.vm.sendIntent(CommentListIntent.LoadData(true, false, fragment.mRelationType, fragment.mContentId, fragment.vm.sortType))
    }
}
