/*
 * Turns comment-reply intents from the view into actions, and folds each result into a new
 * CommentReplyViewState on top of the WebtoonViewModel base, which receives the processor holder
 * unchanged. Data flows from intent to action through actionFromIntent. It flows from result to
 * state through the BiFunction that viewStateChange returns, starting from the state that
 * getViewStateIdle gives. Each new state is a copy of the previous one, so any field a result does
 * not name carries over from the last state.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.reply

import io.reactivex.functions.BiFunction
import net.daum.android.webtoon.framework.viewmodel.WebtoonViewModel
import net.daum.android.webtoon.framework.viewmodel.comment.reply.CommentReplyViewState.UiNotification

/**
 * ViewModel for comment replies
 */
class CommentReplyViewModel(actionProcessorHolder: CommentReplyActionProcessorHolder) : WebtoonViewModel<CommentReplyIntent, CommentReplyAction, CommentReplyResult, CommentReplyViewState>
(actionProcessorHolder) {
    /**
     * Every intent maps one-to-one to an action except DataLoad, which splits on isMoreLoad. The
     * when is an expression with no else, so the compiler demands a branch for every intent
     * subtype, and any new subtype must be mapped here.
     */
    override fun actionFromIntent(intent: CommentReplyIntent): CommentReplyAction {
        return when (intent) {
            is CommentReplyIntent.DataLoad -> {
                // A more-load also passes the paging counters totalItemCount, visibleItemCount and
                // firstVisibleItem, along with forceUpdate and extra. A plain load drops the
                // counters and keeps only forceUpdate and extra.
                if (intent.isMoreLoad) CommentReplyAction.DataMoreLoad(intent.forceUpdate, intent.totalItemCount, intent.visibleItemCount, intent.firstVisibleItem, intent.extra)
                else CommentReplyAction.DataLoad(intent.forceUpdate, intent.extra)
            }
            is CommentReplyIntent.CommentDataDelete -> CommentReplyAction.CommentDataDelete(intent.commentId)
            is CommentReplyIntent.ReplyDataWrite -> CommentReplyAction.ReplyDataWrite(intent.repoKey, intent.articleId, intent.articleType, intent.commentId, intent.content)
            is CommentReplyIntent.ReplyDataDelete -> CommentReplyAction.ReplyDataDelete(intent.repoKey, intent.commentId)
            is CommentReplyIntent.DataLike -> CommentReplyAction.DataLike(intent.repoKey, intent.commentId, intent.isCommentData)
            is CommentReplyIntent.DataDislike -> CommentReplyAction.DataDislike(intent.repoKey, intent.commentId, intent.isCommentData)
        }
    }

    /**
     * Returns the reducer, which takes the previous state and one result and builds the next state
     * with copy. Every branch sets uiNotification, but data and errorInfo are set only where the
     * result carries them. Fields left unnamed keep their old values, so a loading state still
     * holds the last list, and errorInfo from an earlier failure stays after a later success.
     */
    override fun viewStateChange(): BiFunction<CommentReplyViewState, CommentReplyResult, CommentReplyViewState> {
        return BiFunction<CommentReplyViewState, CommentReplyResult, CommentReplyViewState> { previousState, result ->
            when (result) {
                is CommentReplyResult.DataLoading -> {
                    // Only the notification changes, so the list from the previous state remains
                    // visible while loading.
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_LOADING)
                }
                is CommentReplyResult.DataChanged -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_CHANGED, data = result.data)
                }
                is CommentReplyResult.DataLoadFailure -> {
                    // Load failures pass only a message, so errorCode falls back to its default of
                    // 0. For example, a failure with message "timeout" yields ErrorInfo(0,
                    // "timeout").
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_LOAD_FAILURE, errorInfo = CommentReplyViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is CommentReplyResult.DataMoreLoading -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_MORE_LOADING)
                }
                is CommentReplyResult.DataMoreLoad -> {
                    // The whole list is replaced by result.data rather than appended to here, so
                    // the result must already hold every item to show.
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_ADDED, data = result.data)
                }
                is CommentReplyResult.DataMoreLoadFailure -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_MORE_LOAD_FAILURE, errorInfo = CommentReplyViewState.ErrorInfo(errorMessage = result.errorMessage))
                }
                is CommentReplyResult.DataItemLoading -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_ITEM_LOADING)
                }
                is CommentReplyResult.CommentDataDeleted -> {
                    // Unlike reply deletion, a comment delete sets no data, so the previous list
                    // stays in the state.
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_COMMENT_DELETED)
                }
                is CommentReplyResult.CommentDataDeleteFailure -> {
                    // Delete, like, dislike and write failures forward the result's errorCode as
                    // well as its message, unlike the two load failures.
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_COMMENT_DELETE_FAILURE, errorInfo = CommentReplyViewState.ErrorInfo(result.errorCode, errorMessage = result.errorMessage))
                }
                is CommentReplyResult.DataLiked -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_LIKED, data = result.data)
                }
                is CommentReplyResult.DataLikeFailure -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_LIKE_FAILURE, errorInfo = CommentReplyViewState.ErrorInfo(result.errorCode, errorMessage = result.errorMessage))
                }
                is CommentReplyResult.DataDisliked -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_DISLIKED, data = result.data)
                }
                is CommentReplyResult.DataDislikeFailure -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_DISLIKE_FAILURE, errorInfo = CommentReplyViewState.ErrorInfo(result.errorCode, errorMessage = result.errorMessage))
                }
                is CommentReplyResult.ReplyDataWritten -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_WRITTEN, data = result.data)
                }
                is CommentReplyResult.CommentDataWriteFailure -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_WRITE_FAILURE, errorInfo = CommentReplyViewState.ErrorInfo(result.errorCode, errorMessage = result.errorMessage))
                }
                is CommentReplyResult.DataWriteLoading -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_WRITE_LOADING)
                }
                is CommentReplyResult.ReplyDataDeleted -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_REPLY_DELETED, data = result.data)
                }
                is CommentReplyResult.ReplyDataDeleteFailure -> {
                    previousState.copy(uiNotification = UiNotification.UI_COMMENT_REPLY_REPLY_DELETE_FAILURE, errorInfo = CommentReplyViewState.ErrorInfo(result.errorCode, errorMessage = result.errorMessage))
                }
            }
        }
    }

    /**
     * Supplies the starting state: UI_INIT, with errorInfo, itemChangedInfo and data all null.
     */
    override fun getViewStateIdle(): CommentReplyViewState {
        return CommentReplyViewState.idle()
    }
}
