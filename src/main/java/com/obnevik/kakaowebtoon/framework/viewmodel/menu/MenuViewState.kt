/*
 * Holds one immutable snapshot of the menu screen as a ViewState: a UiState tag, optional error
 * details, cash request data, five section lists of MenuViewData, a timestamp, a login action type
 * and a content notification flag.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu

import com.obnevik.kakaowebtoon.framework.constants.MenuLoginActionType
import com.obnevik.kakaowebtoon.framework.repository.menu.MenuViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.cashadd.CashRequestData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * Every field except uiState has a default, so a state can be built from just a UiState plus the
 * fields that case needs; section lists left unset stay null, not empty.
 */
data class MenuViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val cashRequestData: CashRequestData? = null,
    val menuHeaderDataList: List<MenuViewData>? = null,
    val menuGidamooNewsDataList: List<MenuViewData>? = null,
    val menuMyNewsDataList: List<MenuViewData>? = null,
    val menuNoticeDataList: List<MenuViewData>? = null,
    val menuFooterDataList: List<MenuViewData>? = null,
    val timeStamp: Long = 0,

    val actionType: MenuLoginActionType = MenuLoginActionType.DEFAULT,
    val isContentNoti: Boolean = false
) :
    ViewState {
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_NO_CHANGED,

        UI_DATA_LOAD_FAILURE,
        UI_CASH_POINT_LOADED,
        UI_NEED_LOGIN,
        UI_ALREADY_LOGIN,

        UI_CHECK_PENDING_START,
        UI_CHECK_PENDING,
        UI_CHECK_PENDING_END,

        UI_CHECK_NETWORK_CONNECTED_FOR_LOGIN,
        UI_CHECK_NETWORK_NOT_CONNECTED_FOR_LOGIN,

        UI_HANDLE_ACTION,

        /**
         * These five values pair one-to-one with the five section list fields, from header through
         * footer.
         */
        UI_HEADER_DATA_CHANGED,
        UI_GIDAMOO_NEWS_DATA_CHANGED,
        UI_MY_NEWS_DATA_CHANGED,
        UI_NOTICE_DATA_CHANGED,
        UI_FOOTER_DATA_CHANGED,

        UI_MY_NEWS_READ_POST_COMPLETE,
        UI_MY_NEWS_READ_POST_FAILURE,

        UI_PUT_NOTIFICATION_SUCCESS,
        UI_PUT_NOTIFICATION_FAIL,

        UI_OPEN_DEVICE_ALARM_SETTING,

        UI_CLEAR_PREV_STATE,
        UI_DATA_CHANGE_END
    }

    /**
     * errorMessage has no default and must always be supplied, while errorCode falls back to 0 and
     * errorType to null.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorType: String? = null, val errorMessage: String
    )
}
