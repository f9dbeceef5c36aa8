/*
 * Turns a comment dislike event into a dislike feedback intent for the view model, adding the
 * fragment's relation type and relation id and the view model's current sort type.
 */
package com.obnevik.kakaowebtoon.app.comment.list

import com.obnevik.kakaowebtoon.framework.event.KWEvent
import com.obnevik.kakaowebtoon.framework.viewmodel.comment.list.CommentListIntent

/** Forwards a dislike event to the view model as dislike feedback. */
internal fun CommentListFragment.handleCommentDisLike(event: KWEvent.CommentDisLikeEvent) {
    // fromReply is always true here, whatever the event's source; commentId and isCancel are
    // copied straight from the event.
    vm.sendIntent(
        CommentListIntent.FeedbackDislike(
            commentId = event.commentId,
            isCancel = event.isCancel,
            fromReply = true,
            relationType = mRelationType,
            relationId = mRelationId,
            sortType = vm.sortType,
        )
    )
}
