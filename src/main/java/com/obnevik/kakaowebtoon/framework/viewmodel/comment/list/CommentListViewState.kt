/*
 * Holds one snapshot of the comment list screen: a UiState event plus the data and ids that event
 * needs.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.comment.list

import com.obnevik.kakaowebtoon.framework.repository.comment.list.CommentListViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Only uiState is required. A null data means no new list, which CommentListViewModel.scanData
 * replaces with the previous list.
 */
data class CommentListViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val data: List<CommentListViewData>? = null,
    val commentId: Long = 0L,
    val timeStamp: Long = 0L,
    val userId: Long = 0L,
    val isShownPopup: Boolean = false,
    val userName: String? = null,
    val isBlock: Boolean = false,
) : ViewState {
    /**
     * Tells the view which kind of update this state carries.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_CHANGED_NO_ANIMATION,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_NO_CHANGED,
        UI_DATA_DISLIKED,
        UI_DATA_LIKED,
        UI_NEED_LOGIN,
        UI_BAN_USER_WRITE_FAILURE,
        UI_DELETE_DATA_CHANGED,
        UI_WRITE_DATA_CHANGED,
        UI_SHOW_REPORT,
        UI_SHOW_BLOCK_POPUP,
        UI_SUCCESS_BLOCK,
        UI_SUCCESS_UNBLOCK,
        UI_DATA_SPOIL_CLICKED,
        UI_DATA_SPOIL_CLICKED_FAILURE
    }

    /**
     * Only errorMessage is required; the ban fields stay null unless set.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val bannedFrom: String? = null,
        val bannedTo: String? = null,
        val isPermanentBan: Boolean = false,
        val errorMessage: String,
        val errorType: String? = null,
    )
}
