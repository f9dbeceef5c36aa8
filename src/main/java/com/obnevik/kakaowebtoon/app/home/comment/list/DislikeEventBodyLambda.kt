/*
 * Forwards a comment dislike event to the comment list view model as a FeedbackDislike intent,
 * tagged with the fragment's relation type, content id and current sort type.
 */
package com.obnevik.kakaowebtoon.app.home.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

class DislikeEventBodyLambda(
    private val event: Any?,
    private val fragment: HomeCommentListFragment
) {
    fun execute() {
        // The cast throws ClassCastException for any other event type, so callers must pass only
        // CommentDisLikeEvent values.
        val dislikeEvent = event as KWEvent.CommentDisLikeEvent
        fragment.vm.sendIntent(
            CommentListIntent.FeedbackDislike(
                dislikeEvent.commentId,
                dislikeEvent.isCancel,
                true,
                fragment.mRelationType,
                fragment.mContentId,
                fragment.vm.sortType
            )
        )
    }
}
