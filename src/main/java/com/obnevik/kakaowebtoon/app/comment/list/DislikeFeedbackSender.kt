/*
 * Sends a dislike-feedback intent for a comment to the comment list view model, optionally
 * switching to a given dispatcher first.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal suspend fun CommentListFragment.sendDislikeFeedback(
    dispatcher: CoroutineDispatcher?,
    event: KWEvent.CommentDisLikeEvent
) {
    // With no dispatcher the intent is sent in the caller's coroutine context; otherwise
    // withContext suspends until the send completes on that dispatcher.
    if (dispatcher == null) {
        sendDislikeIntent(event)
    } else {
        withContext(dispatcher) {
            sendDislikeIntent(event)
        }
    }
}

private fun CommentListFragment.sendDislikeIntent(event: KWEvent.CommentDisLikeEvent) {
    vm.sendIntent(
        CommentListIntent.FeedbackDislike(
            event.commentId,
            event.isCancel,
            true,
            mRelationType,
            mRelationId,
            vm.sortType
        )
    )
}
