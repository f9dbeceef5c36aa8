/*
 * Holds everything the main content screen renders: a UiState tag naming the event just emitted,
 * plus optional error, content list, menu and gift red-dot, popup and notification payloads. Every
 * field except uiState defaults to null, so each emitter fills in only the payload tied to its
 * event.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.main

import com.obnevik.kakaowebtoon.framework.repository.main.ConfigViewData
import com.obnevik.kakaowebtoon.framework.repository.main.gift.MainGiftRedDotViewData
import com.obnevik.kakaowebtoon.framework.repository.menu.setting.notification.NotificationPreferenceViewData
import com.obnevik.kakaowebtoon.framework.repository.news.NewsRedDotViewData
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * uiState has no default, so every instance must state its UI state explicitly, though null is
 * still allowed.
 */
data class MainContentViewState(
        val uiState: UiState?,
        val errorInfo: ErrorInfo? = null,
        val data: List<ConfigViewData.MainContentViewData>? = null,
        val menuRedDotData: NewsRedDotViewData? = null,
        val giftRedDotData: MainGiftRedDotViewData? = null,
        val popupData: List<ConfigViewData>? = null,
        val notificationData: NotificationPreferenceViewData? = null,
) : ViewState {

    /**
     * errorCode falls back to 0 when only a message is given.
     */
    data class ErrorInfo(
            val errorCode: Int = 0,
            val errorMessage: String,
    )

    /**
     * The constants fall into groups: config and main-structure loading, red-dot and popup
     * changes, notification preference results, and app-level actions such as update prompts,
     * OS-version popups, opening the market, exit and restart.
     */
    enum class UiState {
        UI_DATA_LOADING,
        UI_DATA_LOADED_CONFIG,
        UI_DATA_REFRESH_CONFIG,
        UI_DATA_LOAD_CONFIG_FAILURE,
        UI_DATA_LOAD_MAIN_STRUCTURE,
        UI_DATA_LOAD_MAIN_STRUCTURE_FAILURE,
        UI_DATA_LOAD_FAILURE,

        UI_MENU_RED_DOT_DATA_CHANGED,
        UI_GIFT_RED_DOT_DATA_CHANGED,
        UI_SPLASH_POPUP_DATA_CHANGED,
        UI_POPUP_DATA_LOAD_FAILURE,

        UI_NOTICE_POPUP_DATA_CHANGED,
        UI_NOTIFICATION_DATA_CHANGED,
        UI_NOTIFICATION_DATA_FAILURE,

        UI_NEED_FORCE_APP_UPDATE,
        UI_NEED_RECOMMEND_APP_UPDATE,
        UI_SHOW_END_OF_SUPPORT_OS_OLD_VERSION_POPUP,
        UI_SHOW_MINIMUM_SUPPORT_OS_VERSION_POPUP,
        UI_SHOW_MARKET,
        UI_SHOW_OTHER_POPUP,
        UI_APP_EXIT,
        UI_RESTART,
        UI_CLEAR_PREV_STATE,
    }
}
