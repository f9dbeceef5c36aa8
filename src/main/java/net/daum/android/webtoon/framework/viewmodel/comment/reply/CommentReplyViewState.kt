/*
 * Holds the immutable state the reply screen renders: a notification naming the last event, plus
 * optional error details, a changed-item position and the reply list. New states are made by
 * copying an earlier one, and idle() gives the first, with only UI_INIT set and everything else
 * null.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.reply

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.comment.reply.CommentReplyViewData

/**
 * View state for comment replies
 */
data class CommentReplyViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val itemChangedInfo: ItemChangedInfo? = null,
    val data: List<CommentReplyViewData>? = null
) : MviViewState {
    /**
     * The reducer picks exactly one of these per result, so each constant marks which event
     * produced the state.
     */
    enum class UiNotification {
        UI_INIT,
        UI_COMMENT_REPLY_CHANGED,
        UI_COMMENT_REPLY_ADDED,
        UI_COMMENT_REPLY_LOADING,
        UI_COMMENT_REPLY_MORE_LOADING,
        UI_COMMENT_REPLY_ITEM_LOADING,
        UI_COMMENT_REPLY_LOAD_FAILURE,
        UI_COMMENT_REPLY_MORE_LOAD_FAILURE,
        UI_COMMENT_REPLY_LIKED,
        UI_COMMENT_REPLY_LIKE_FAILURE,
        UI_COMMENT_REPLY_DISLIKED,
        UI_COMMENT_REPLY_DISLIKE_FAILURE,
        UI_COMMENT_REPLY_COMMENT_DELETED,
        UI_COMMENT_REPLY_COMMENT_DELETE_FAILURE,
        UI_COMMENT_REPLY_REPLY_DELETED,
        UI_COMMENT_REPLY_REPLY_DELETE_FAILURE,
        UI_COMMENT_REPLY_WRITTEN,
        UI_COMMENT_REPLY_WRITE_FAILURE,
        UI_COMMENT_REPLY_WRITE_LOADING
    }

    /**
     * errorCode defaults to 0 for errors that carry only a message, such as load failures.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    /**
     * itemChangedPosition defaults to -1 when no position is given.
     */
    data class ItemChangedInfo(
        val itemChangedPosition: Int = -1
    )

    companion object {
        fun idle(): CommentReplyViewState {
            return CommentReplyViewState(uiNotification = UiNotification.UI_INIT)
        }
    }
}
