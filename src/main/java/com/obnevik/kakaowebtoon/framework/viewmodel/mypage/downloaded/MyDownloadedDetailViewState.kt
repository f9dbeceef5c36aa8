package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedAliveViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedDetailViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * A null data means no new list, and scanData then keeps the previous one; an empty list, not
 * null, is needed to clear it.
 */
data class MyDownloadedDetailViewState (
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<MyDownloadedDetailViewData>? = null,
    val clickedEpisodeId: Long = 0,
    val clickedAliveData: MyDownloadedAliveViewData? = null,
    val selectedCount: Int = 0,
) : ViewState {
    /**
     * Only UI_DATA_EDIT_MODE_ON makes the view model record edit mode as on.
     */
    enum class UiState {
        UI_DATA_LOADING,                // data loading..
        UI_DATA_CHANGED,                // data list changed
        UI_DATA_EDIT_MODE_ON,          // edit mode on
        UI_DATA_EDIT_MODE_OFF,         // edit mode off
        UI_DATA_SELECTED,              // select changed item

        UI_DATA_DELETED,                // delete selected items
        UI_SHOW_DELETE_POPUP,           // delete popup show
        UI_DATA_DELETED_EMPTY_EPISODE,  // content was deleted because empty episodes

        // error case
        UI_DATA_LOAD_FAILURE,           // data loading error

        // check for alive
        UI_DATA_CHECKING,               // [user intent] checking episode validation
        UI_DATA_GO_VIEWER_ALIVE,        // [user intent] go viewer
    }

    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
