/*
 * Reloads the comment list with a forced update on a refresh event, using the same dispatcher
 * choice as the login-success handler.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Reloads the comment list on a refresh event, switching to [dispatcher] when one is given. */
internal suspend fun CommentListFragment.receiveRefreshCommentEvent(dispatcher: CoroutineDispatcher?, event: Any) {
    // A null dispatcher runs the reload in the caller's own context.
    if (dispatcher == null) {
        refreshComments(event)
    } else {
        withContext(dispatcher) { refreshComments(event) }
    }
}

private fun CommentListFragment.refreshComments(event: Any) {
    // The cast only checks the type, since none of the event's fields are read; a value of any
    // other type throws ClassCastException.
    val refreshEvent = event as KWEvent.RefreshCommentEvent
    // Sends the same LoadData intent as the login-success handler, with the fragment's relation
    // and the view model's current sort type.
    vm.sendIntent(
        CommentListIntent.LoadData(
            forceUpdate = true,
            relationType = mRelationType,
            relationId = mRelationId,
            sortType = vm.sortType,
        )
    )
}
