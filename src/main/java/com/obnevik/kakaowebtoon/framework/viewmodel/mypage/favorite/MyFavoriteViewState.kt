/*
 * Holds one snapshot of the favorite screen: uiState says which change or event the screen should
 * react to, and the other fields carry the values for it. The defaults describe a state with the
 * loading view shown and the button layer visible, so an emission need set only the fields its
 * event uses.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.mypage.favorite

import com.obnevik.kakaowebtoon.framework.constants.MyFavoriteSortType
import com.obnevik.kakaowebtoon.framework.repository.mypage.TypeShowCompanyInfo
import com.obnevik.kakaowebtoon.framework.repository.mypage.favorite.MyFavoriteViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Null data means the emission carries no list, and MyFavoriteViewModel.scanData then keeps the
 * previous one. A clickedContentId of 0 and a null currentSortType are only the unset defaults.
 */
data class MyFavoriteViewState(val uiState: UiState,
                               val errorInfo: ErrorInfo? = null,
                               val data: List<MyFavoriteViewData>? = null,
                               val isVisibleButtonLayer: Boolean = true,
                               val showCompanyInfoType: TypeShowCompanyInfo? = null,
                               val selectedCount: Int = 0,
                               val clickedContentId: Long = 0,
                               val currentSortType: MyFavoriteSortType? = null,
                               val alarmOn: Boolean = false,
                               val showLoadingView: Boolean = true) : ViewState {

    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_CLEAR_LOADING,
        UI_DATA_CHANGED,
        UI_DATA_BUTTON_LAYER,
        UI_DATA_SHOW_COMPANY_INFO,
        UI_DATA_SELECTED,
        UI_SHOW_DELETE_POPUP,
        UI_DATA_DELETED,
        UI_DATA_CHANGED_SORT_UPDATE,
        UI_DATA_CHANGED_SORT_FAVORITE,
        UI_NEED_LOGIN,
        UI_DATA_UNCHANGED,
        UI_DATA_ALARM_CHANGED,
        UI_POPUP_APP_ALARM_SETTING,
        UI_OPEN_DEVICE_ALARM_SETTING,
        UI_DATA_DELETED_FAILURE,
        UI_DATA_ALARM_FAILURE,
        UI_DATA_LOAD_FAILURE,
        UI_SYNC_NOTIFICATION,
        UI_DATA_NOTING,
        UI_DATA_ALARM_STATE_APPLIED,
        UI_DATA_ALARM_STATE_APPLY_FAILED
    }

    /**
     * errorCode defaults to 0 and both texts default to null, so a bare ErrorInfo() carries no
     * details.
     */
    data class ErrorInfo(val errorCode: Int = 0,
                         val errorType: String? = null,
                         val errorMessage: String? = null)
}
