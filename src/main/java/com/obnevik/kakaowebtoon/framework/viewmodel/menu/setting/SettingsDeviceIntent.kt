package com.obnevik.kakaowebtoon.framework.viewmodel.menu.setting

import com.obnevik.kakaowebtoon.framework.viewmodel.ViewIntent

/**
 * Sealed, so the when in processUseCase needs no else branch, and a new intent will not compile
 * until it has a branch there.
 */
sealed class SettingsDeviceIntent : ViewIntent {
    /**
     * 데이터 로드 및 캐싱된 데이터를 사용하는 것이 의도이다.
     */
    data class LoadData(val forceLoad: Boolean = true) : SettingsDeviceIntent()

    /**
     * 디바이스 등록이 시도가 가능한 상태인지 확인하는 것이 의도이다.
     */
    object PrepareRegistering : SettingsDeviceIntent()

    /**
     * [deviceId] 디바이스 등록해제가 가능한 상태인지 확인하는 것이 의도이다.
     */
    data class PrepareDeRegistering(val deviceId: String) : SettingsDeviceIntent()

    /**
     * [deviceId], [deviceName], [os] 디바이스 등록을 시도하는 것이 의도이다.
     */
    data class RegisterDevice(
        val deviceId: String,
        val deviceName: String,
        val os: String
    ) : SettingsDeviceIntent()

    /**
     * [deviceId] 디바이스 등록해제을 시도하는 것이 의도이다.
     */
    data class DeRegisterDevice(val deviceId: String) : SettingsDeviceIntent()
}
