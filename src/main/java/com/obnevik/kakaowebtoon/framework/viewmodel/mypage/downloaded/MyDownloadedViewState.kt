/*
 * Holds one immutable snapshot of the downloaded-list screen's state. A UiState names which change
 * the snapshot reports, and the optional fields carry the data for it, such as errors, list items,
 * the selection count, the clicked item or the sort type.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.downloaded

import com.obnevik.kakaowebtoon.framework.constants.MyDownloadSortType
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.downloaded.MyDownloadedViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * As a data class, a new state can be made with copy() by changing only some fields. Every field
 * except uiState has a default.
 */
data class MyDownloadedViewState(
    val uiState: UiState,
    val errorInfo: ErrorInfo? = null,
    val data: List<MyDownloadedViewData>? = null,
    val isVisibleButtonLayer: Boolean = true,
    val showCompanyInfoType: TypeShowCompanyInfo? = null,
    val selectedCount: Int = 0,
    val clickedData: MyDownloadedContentViewData? = null,
    val showLoadingView: Boolean = true,
    val currentSortType: MyDownloadSortType? = null,
) : ViewState {
    /**
     * errorCode falls back to 0 when it is left out, but errorType and errorMessage must always be
     * given.
     */
    data class ErrorInfo(val errorCode: Int = 0, val errorType: String, val errorMessage: String)
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_BUTTON_LAYER,
        UI_DATA_SHOW_COMPANY_INFO,
        UI_DATA_SELECTED,
        UI_DATA_DELETED,
        UI_DATA_EDIT_MODE_ON,
        UI_DATA_EDIT_MODE_OFF,
        UI_DATA_CHANGED_SORT_UPDATE,
        UI_SHOW_DELETE_POPUP,
        UI_NEED_LOGIN,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_DETAIL_LIST_OPEN,
        UI_DATA_OTHER_LANGUAGE,
        UI_DATA_NOTHING
    }
}
