/*
 * Forwards a comment like or unlike event to the list view model as a like feedback intent,
 * pairing its comment id and cancel flag with the fragment's relation and sort.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class LikeEventHandler(
    private val dispatcher: CoroutineDispatcher?,
    private val fragment: CommentListFragment
) {
    // Sends the like feedback on the given dispatcher, or right away when there is none.
    suspend operator fun invoke(event: KWEvent.CommentLikeEvent) {
        // The elvis branch runs only for a null dispatcher, because sendLike returns Unit, never
        // null.
        dispatcher?.let {
            withContext(dispatcher) {
                sendLike(event)
            }
        } ?: sendLike(event)
    }

    private fun sendLike(event: KWEvent.CommentLikeEvent) {
        // The intent is always marked fromReply, whatever the event.
        fragment.vm.sendIntent(
            CommentListIntent.FeedbackLike(
                commentId = event.commentId,
                isCancel = event.isCancel,
                fromReply = true,
                relationType = fragment.mRelationType,
                relationId = fragment.mRelationId,
                sortType = fragment.vm.sortType
            )
        )
    }
}
