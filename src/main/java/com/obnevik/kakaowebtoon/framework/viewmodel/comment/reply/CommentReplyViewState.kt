/*
 * Holds one snapshot of the comment-reply screen. uiState names the event, and the other fields
 * carry the replies, error details, colour and the ids and flags of the comment acted on.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.reply

import android.graphics.Color
import com.obnevik.kakaowebtoon.framework.repository.comment.reply.CommentReplyViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Only uiState must be given. A null data means no new list, which the view model's merge replaces
 * with the earlier list.
 */
data class CommentReplyViewState(
    val uiState: CommentReplyViewState.UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<CommentReplyViewData>? = null,
    val backgroundColor: Int = Color.BLACK,
    val commentId: Long = 0,
    val timeStamp: Long = 0,
    val userId: Long = 0,
    val isShownPopup: Boolean = false,
    val userName: String? = null,
    val isBlock: Boolean = false
) : ViewState {

    /**
     * errorMessage is the only required field. The ban fields hold the ban period as text, with
     * isPermanentBan marking a ban with no end.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val bannedFrom: String? = null,
        val bannedTo: String? = null,
        val isPermanentBan: Boolean = false,
        val errorMessage: String,
        val errorType: String? = null
    )

    /**
     * The merge copies uiState from each new state, so a value lasts only until the next emission.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_COLOR_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_NO_CHANGED,
        UI_DATA_DISLIKED,
        UI_DATA_LIKED,
        UI_DATA_PARENT_COMMENT_DELETED,
        UI_DATA_WRITTEN,
        UI_DATA_WRITE_FAILURE,
        UI_NEED_LOGIN,
        UI_BAN_USER_WRITE_FAILURE,
        UI_SHOW_REPORT,
        UI_SHOW_BLOCK_POPUP,
        UI_SUCCESS_BLOCK,
        UI_SUCCESS_UNBLOCK
    }
}
