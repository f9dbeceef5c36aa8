/*
 * Holds one immutable snapshot of the settings screen: uiState names the event or result just
 * reached, and the other fields carry its data. When SettingsPreferenceViewModel.scanData merges
 * states, a nullable field left null keeps its earlier value.
 */
package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.jalvania.model.Model
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * uiState has no default, so every state must supply it, though it may be null.
 */
data class SettingsPreferenceViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val data: List<Model>? = null,
    val nickName: String? = null,
    val email: String? = null,
    val storageCacheSizeText: String? = null,
    val storageUsedAndTotalSizeText: String? = null,
    val registeredDeviceCount: Int = 0,
    val isNotificationSummeryVisible: Boolean = false
): ViewState {
    enum class UiState {
        UI_CHECK_RESERVE_DELETE,
        UI_CHECK_RESERVE_DELETE_FAIL,
        UI_DELETE_ALL_DOWNLOAD_CONTENTS_COMPLETE,
        UI_DELETE_ALL_DOWNLOAD_CONTENTS_FAIL,
        UI_DELETE_NO_FILES,
        UI_DELETE_CACHE_DATA_SUCCESS,
        UI_DELETE_CACHE_DATA_FAIL,
        UI_RESET_CONTENT_SORT_TYPE_SUCCESS,
        UI_RESET_CONTENT_SORT_TYPE_FAIL,
        UI_DATA_CHANGED_MY_INFO,
        UI_DATA_CHANGED_NOTIFICATION_INFO,
        UI_DATA_CHANGED_DEVICE_INFO,
        UI_DATA_CHANGED_STORAGE_INFO,
        UI_DATA_CHANGED,
        UI_DATA_LOAD_FAILURE,
        UI_DATA_LOADING
    }

    /**
     * errorMessage must be given; errorCode falls back to 0 when it is left out.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )

}
