/*
 * Turns each comment-reply intent into a flow of view states by handing its fields to the matching
 * use-case method. scanData then merges a newly emitted state into the previous one. The merge
 * takes every field from the new state except the reply list, which survives when the new state
 * has none.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply

import com.obnevik.kakaowebtoon.env.util.KoinHelper
import com.obnevik.kakaowebtoon.framework.usecase.comment.CommentReplyUseCase
import com.obnevik.kakaowebtoon.framework.viewmodel.BaseFlowViewModel
import kotlinx.coroutines.flow.Flow

class CommentReplyViewModel : BaseFlowViewModel<CommentReplyIntent, CommentReplyViewState>() {

    /**
     * The use case comes from KoinHelper.inject, and the useCase getter below reads the delegate's
     * value on every access.
     */
    private val useCaseDelegate = KoinHelper.inject<CommentReplyUseCase>(CommentReplyUseCase::class.java)
    private val useCase
        get() = useCaseDelegate.value

    override fun scanData(
        prev: CommentReplyViewState,
        next: CommentReplyViewState
    ): CommentReplyViewState {
        // Every field of the state is listed, so the result equals next except for data, and a
        // null errorInfo in next clears an earlier error. Example: prev holds three replies and
        // next is UI_DATA_LIKED with data null, so the result is UI_DATA_LIKED with those three
        // replies.
        return prev.copy(
            uiState = next.uiState,
            errorInfo = next.errorInfo,
            // keep the previous list when the new state carries none
            data = next.data ?: prev.data,
            backgroundColor = next.backgroundColor,
            commentId = next.commentId,
            timeStamp = next.timeStamp,
            userId = next.userId,
            isShownPopup = next.isShownPopup,
            userName = next.userName,
            isBlock = next.isBlock
        )
    }

    override suspend fun processUseCase(intent: CommentReplyIntent): Flow<CommentReplyViewState> {
        return when (intent) {
            is CommentReplyIntent.LoadData -> {
                // A "more" load calls loadMoreData, which takes no forceUpdate or cursor.
                // Otherwise loadData receives both, so only a first or forced load sets the
                // cursor.
                if (intent.isMoreLoad) useCase.loadMoreData(intent.relationId, intent.relationType, intent.parentCommentId)
                else useCase.loadData(intent.forceUpdate, intent.relationId, intent.relationType, intent.parentCommentId, intent.cursor)
            }
            is CommentReplyIntent.DataWrite -> {
                useCase.dataWrite(intent.contentId, intent.relationId, intent.relationType, intent.spoil, intent.text, intent.parentCommentId)
            }
            is CommentReplyIntent.ParentDataDelete -> {
                // Deleting the parent comment and reporting pass only the comment id, unlike reply
                // deletes and feedback, which also pass relation id, type and parent id.
                useCase.parentDataDelete(intent.commentId)
            }
            is CommentReplyIntent.ReplyDataDelete -> {
                useCase.replyDataDelete(intent.commentId, intent.relationId, intent.relationType, intent.parentCommentId)
            }
            is CommentReplyIntent.FeedbackDislike -> {
                useCase.feedbackDislike(intent.commentId, intent.isCommentData, intent.isCancel, intent.relationId, intent.relationType, intent.parentCommentId)
            }
            is CommentReplyIntent.FeedbackLike -> {
                useCase.feedbackLike(intent.commentId, intent.isCommentData, intent.isCancel, intent.relationId, intent.relationType, intent.parentCommentId)
            }
            is CommentReplyIntent.Report -> {
                useCase.report(intent.commentId)
            }
            is CommentReplyIntent.Block -> {
                // Block and unBlock also pass the popup flag and user name, which match the
                // state's isShownPopup and userName fields.
                useCase.block(intent.commentId, intent.isShownPopup, intent.userName, intent.relationId, intent.relationType, intent.parentCommentId)
            }
            is CommentReplyIntent.UnBlock -> {
                useCase.unBlock(intent.commentId, intent.isShownPopup, intent.userName, intent.relationId, intent.relationType, intent.parentCommentId)
            }
        }
    }
}
