/*
 * Holds the immutable screen state for the purchased list. It combines a UiState telling what the
 * latest emission means, optional error details, the list data, and flags for the button layer,
 * selection, sort, visibility, animation and loading view. Defaults let a state be built from
 * uiState alone.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.purchased

import com.obnevik.kakaowebtoon.framework.constants.MyPageSortType
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedContentViewData
import com.obnevik.kakaowebtoon.framework.repository.mypage.purchased.MyPurchasedViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Only uiState has no default, and it may be null. A null data lets a state leave out the list, so
 * the view model's merge keeps the earlier one.
 */
data class MyPurchasedViewState(
        val uiState: UiState?,
        val errorInfo: ErrorInfo? = null,
        val data: List<MyPurchasedViewData>? = null,
        val isVisibleButtonLayer: Boolean = true,
        val showCompanyInfoType: TypeShowCompanyInfo? = null,
        val ticketCount: Int = 0,
        val selectedCount: Int = 0,
        val clickedData: MyPurchasedContentViewData? = null,
        val currentSortType: MyPageSortType? = null,
        val visibleState: Boolean = true,
        val useAnimation: Boolean = true,
        val showLoadingView: Boolean = true
) : ViewState {
    /**
     * ViewState 용 상태정보
     */
    data class ErrorInfo(val errorCode: Int = 0,
                         val errorType: String? = null,
                         val errorMessage: String? = null)

    /**
     * The use case picks which value to emit. scanData copies uiState from every new state, so it
     * describes only the latest emission, never an accumulated history.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CLEAR_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_MORE_LOADING,
        UI_DATA_MORE_CHANGED,
        UI_DATA_NO_CHANGED,
        UI_DATA_BUTTON_LAYER,
        UI_DATA_SHOW_COMPANY_INFO,
        UI_DATA_CHANGED_SORT_UPDATE,
        UI_DATA_VISIBLE_STATE_CHANGED,
        UI_DATA_VISIBLE_STATE_APPLIED,
        UI_NEED_LOGIN,
        UI_DATA_VISIBLE_STATE_APPLY_FAILED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_MORE_LOAD_FAILURE,
        UI_DATA_DETAIL_LIST_OPEN,
        UI_DATA_OTHER_LANGUAGE,
        UI_DATA_NOTHING
    }
}
