/*
 * Immutable snapshot of the comment list screen that the view model replaces on every result.
 * uiNotification names what just happened, and the optional fields carry the list, error details
 * or a changed item position.
 */
package net.daum.android.webtoon.framework.viewmodel.comment.list

import net.daum.android.webtoon.framework.mvibase.MviViewState
import net.daum.android.webtoon.framework.repository.comment.list.CommentListViewData

data class CommentListViewState(
    val uiNotification: UiNotification?,
    val errorInfo: ErrorInfo? = null,
    val itemChangedInfo : ItemChangedInfo? = null,
    val data: List<CommentListViewData>? = null
) : MviViewState {

    companion object {
        fun idle() : CommentListViewState {
            // Idle state has only UI_INIT set. Error, changed-item info and data are all null.
            return CommentListViewState(UiNotification.UI_INIT)
        }
    }

    /**
     * Each value marks one outcome or loading phase that the view reacts to.
     */
    enum class UiNotification {
        UI_INIT,
        UI_COMMENT_LIST_CHANGED,
        UI_COMMENT_LIST_ADDED,

        UI_COMMENT_LIST_LOADING,
        UI_COMMENT_LIST_MORE_LOADING,

        UI_COMMENT_LIST_LOAD_FAILURE,
        UI_COMMENT_LIST_MORE_LOAD_FAILURE,

        UI_COMMENT_LIST_REFRESHED,
        UI_COMMENT_LIST_REFRESH_FAILURE,

        UI_COMMENT_LIST_LIKED,
        UI_COMMENT_LIST_LIKE_FAILURE,

        UI_COMMENT_LIST_DISLIKED,
        UI_COMMENT_LIST_DISLIKE_FAILURE,

        UI_COMMENT_LIST_DELETED,
        UI_COMMENT_LIST_DELETE_FAILURE,

        UI_COMMENT_LIST_WRITTEN,
        UI_COMMENT_LIST_WRITE_LOADING,
        UI_COMMENT_LIST_WRITE_FAILURE,

        UI_COMMENT_LIST_ITEM_LOADING
    }

    /**
     * errorCode defaults to 0 when a failure supplies only a message.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

    /**
     * Position defaults to -1, meaning no item is marked as changed.
     */
    data class ItemChangedInfo(
        val itemChangedPosition: Int = -1
    )

}
