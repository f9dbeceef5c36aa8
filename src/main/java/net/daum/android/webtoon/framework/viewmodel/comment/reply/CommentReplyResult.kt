/*
 * Defines the closed set of outcomes the comment-reply flow reports as MviResult values, so a when
 * over CommentReplyResult can cover every case without an else branch. Successes carry the
 * resulting reply list; failures carry a message, plus an integer code except for load failures.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.reply

import net.daum.android.webtoon.framework.mvibase.MviResult
import net.daum.android.webtoon.framework.repository.comment.reply.CommentReplyViewData

sealed class CommentReplyResult : MviResult {
    /**
     * Both load results allow a null list, unlike the like, dislike, delete and write results, so
     * consumers must handle null here.
     */
    data class DataChanged(val data: List<CommentReplyViewData>?) : CommentReplyResult()
    data class DataMoreLoad(val data: List<CommentReplyViewData>?) : CommentReplyResult()
    data class DataLoadFailure(val errorMessage: String) : CommentReplyResult()
    data class DataMoreLoadFailure(val errorMessage: String) : CommentReplyResult()
    /**
     * Unlike ReplyDataDeleted, deleting the parent comment returns no list.
     */
    object CommentDataDeleted : CommentReplyResult()
    data class CommentDataDeleteFailure(val errorCode: Int, val errorMessage: String) :
            CommentReplyResult()
    data class DataLiked(val data: List<CommentReplyViewData>) : CommentReplyResult()
    data class DataLikeFailure(val errorCode: Int, val errorMessage: String) : CommentReplyResult()
    data class DataDisliked(val data: List<CommentReplyViewData>) : CommentReplyResult()
    data class DataDislikeFailure(val errorCode: Int, val errorMessage: String) :
            CommentReplyResult()

    data class ReplyDataDeleted(val data: List<CommentReplyViewData>) : CommentReplyResult()
    data class ReplyDataDeleteFailure(val errorCode: Int, val errorMessage: String) :
            CommentReplyResult()

    data class ReplyDataWritten(val data: List<CommentReplyViewData>) : CommentReplyResult()
    data class CommentDataWriteFailure(val errorCode: Int, val errorMessage: String) :
            CommentReplyResult()

    /**
     * Loading states are payload-free singletons, one per kind of pending request.
     */
    object DataLoading : CommentReplyResult()
    object DataMoreLoading : CommentReplyResult()
    object DataItemLoading : CommentReplyResult()
    object DataWriteLoading : CommentReplyResult()
}
