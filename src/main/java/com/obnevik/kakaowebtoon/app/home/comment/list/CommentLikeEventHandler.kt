/*
 * Turns a KWEvent.CommentLikeEvent into a CommentListIntent.FeedbackLike sent to the fragment's
 * view model, switching first to the given dispatcher if there is one. invoke takes Any and casts
 * it, so callers must pass only like events.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CommentLikeEventHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: HomeCommentListFragment
) {
    suspend operator fun invoke(event: Any) {
        // With a null dispatcher, handling runs in the caller's current coroutine context.
        if (dispatcher == null) {
            handle(event as KWEvent.CommentLikeEvent)
        } else {
            withContext(dispatcher) {
                handle(event as KWEvent.CommentLikeEvent)
            }
        }
    }

    /**
     * Relation type, content id and sort type are read from the fragment when the event is
     * handled, and fromReply is always true.
     */
    private fun handle(event: KWEvent.CommentLikeEvent) {
        fragment.vm.sendIntent(
            intent = CommentListIntent.FeedbackLike(
                commentId = event.commentId,
                isCancel = event.isCancel,
                fromReply = true,
                relationType = fragment.mRelationType,
                relationId = fragment.mContentId,
                sortType = fragment.vm.sortType
            )
        )
    }
}
