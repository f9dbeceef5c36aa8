package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.framework.repository.menu.setting.device.SettingsDeviceMeta
import com.obnevik.kakaowebtoon.framework.viewmodel.ViewState

/**
 * When scanData merges states, a null data keeps the previous data, but a null errorInfo or
 * deviceId replaces the old value.
 */
data class SettingsDeviceViewState(
    val uiState: UiState?,
    val errorInfo: ErrorInfo? = null,
    val deviceId: String? = null,
    val data: SettingsDeviceMeta? = null,
) : ViewState {

    /**
     * Popup requests share this field with the loading and result states, so a single state
     * carries only one of them.
     */
    enum class UiState {
        /**
         * 데이터 로딩 중입니다.
         */
        UI_DATA_LOADING,

        /**
         * 데이터가 변경 되었습니다.
         */
        UI_DATA_CHANGED,

        /**
         * 데이터 로딩에 실패 하였습니다.
         */
        UI_DATA_LOAD_FAILURE,

        /**
         * 기기 등록이 성공하였습니다.
         */
        UI_REGISTER_SUCCESS,

        /**
         * 기기 등록이 실패하였습니다.
         */
        UI_REGISTER_FAIL,

        /**
         * 기기 등록이 진행 중입니다.
         */
        UI_REGISTER_LOADING,

        /**
         * 기기 등록이 가능한지 검증 중입니다.
         */
        UI_PREPARE_LOADING,

        /**
         * 기기 등록해제이 성공하였습니다.
         */
        UI_DEREGISTER_SUCCESS,

        /**
         * 기기 등록해제이 실패하였습니다.
         */
        UI_DEREGISTER_FAIL,

        /**
         * 기기 등록해제이 진행 중입니다.
         */
        UI_DEREGISTER_LOADING,

        /**
         * 기기 등록이 초과되었음을 알리는 팝업을 띄웁니다.
         */
        UI_SHOW_REGISTER_EXCEED_POPUP,

        /**
         * 기기 등록해제이 불가능함을 알리는 팝업을 띄웁니다.
         */
        UI_SHOW_DEREGISTER_IMPOSSIBLE_POPUP,

        /**
         * 기기 등록이 초과되었지만 불가능함을 알리는 팝업을 띄웁니다.
         */
        UI_SHOW_REGISTER_IMPOSSIBLE_EXCEED_POPUP,

        /**
         * 기기 등록을 하시겠습니까? 팝업을 띄웁니다.
         */
        UI_SHOW_REGISTER_POPUP,

        /**
         * 기기 등록해제을 하시겠습니까? 팝업을 띄웁니다.
         */
        UI_SHOW_DEREGISTER_POPUP,

        UI_ALREADY_REGISTERED_DEVICE

    }

    /**
     * errorCode defaults to 0 when only a message is given.
     */
    data class ErrorInfo(
        val errorCode: Int = 0,
        val errorMessage: String
    )
}
